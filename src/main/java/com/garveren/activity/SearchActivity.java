/*
 * Shows product search results for a term passed in the "good_name" extra, in a pull-to-refresh
 * list whose header refresh is switched off. Result pages arrive as JSON strings through
 * onDataResult and onNextPageResult. Each one goes to parseResponse, which appends to goodsList
 * and works out nextPageUrl from the "nextpage" field, and a message to handler then carries on
 * the UI work. onCreate must run first, because it sets goodsName, which the next-page URL uses,
 * and it sizes the search bar from the screen width. Pulling up posts SearchFooterRefreshTask on
 * refreshView.
 */
package com.garveren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.view.OnFooterRefreshListener;
import com.garveren.view.OnHeaderRefreshListener;
import com.garveren.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BookInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ItemResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoginUtils;
import unnamed.PageResultCallback;

public class SearchActivity extends BaseActivity implements OnFooterRefreshListener, OnHeaderRefreshListener, ItemResultCallback, PageResultCallback {
    private ProgressDialog progressDialog;
    LinearLayout buttonLayout;
    EditText searchEdit;
    ListView goodsListView;
    LinearLayout searchClickLayout;
    SearchResultAdapter goodsAdapter;
    private LinearLayout backLayout;
    LinearLayout noGoodsLayout;
    /**
     * Grows across pages, because parseResponse only appends; nothing in this class clears it.
     */
    ArrayList goodsList = new ArrayList();
    /**
     * Raw JSON of the first result page; lastResponse keeps the latest next page.
     */
    String response;
    String lastResponse;
    /**
     * Null before any page is parsed, and after any parsed page that has no "nextpage" field.
     */
    String nextPageUrl;
    PullToRefreshView refreshView;
    int nextPage;
    int screenWidth;
    String goodsName;
    Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;
    private final int MSG_INIT = 1;
    private final int MSG_SUCCESS = 2;
    /**
     * The result callbacks send their outcome here as message codes and leave the views alone.
     */
    private Handler handler = new SearchHandler(this);

    /**
     * Does nothing until showProgress has created the dialog.
     */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Adds one BookInfo per element of the "goodsname" array. Any field missing from an element is
     * left unset on its BookInfo. On a JSONException, the items added before the failure stay in
     * the list and the rest are dropped. Without "nextpage" there is no further page and
     * nextPageUrl goes back to null.
     */
    private void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("goodsname")) {
                JSONArray array = json.getJSONArray("goodsname");
                //goods数组

                for (int i = 0; i < array.length(); i++) {
                    // The keys go to the BookInfo setters as written: name to status, price to
                    // category, pic to cover URL and goodsid to title.
                    BookInfo goodsInfo = new BookInfo();
                    JSONObject goodJSON = array.getJSONObject(i);
                    if (goodJSON.has("name"))
                        goodsInfo.setStatus(goodJSON.getString("name"));
                    if (goodJSON.has("price")) {
                        goodsInfo.setCategory(goodJSON.getString("price"));
                        AppLogger.log("goodspic45662-->>" + goodJSON.optString("pic"));
                    }
                    if (goodJSON.has("pic"))
                        goodsInfo.setCoverUrl(goodJSON.getString("pic"));
                    if (goodJSON.has("goodsid"))
                        goodsInfo.setTitle(goodJSON.getString("goodsid"));
                    goodsList.add(goodsInfo);
                }
            }
            if (json.has("nextpage")) {
                nextPage = json.getInt("nextpage");
                String baseUrl = AppUtils.getPrimaryBaseUrl();
                // For example, nextpage 3 and goodsName "tea" give base +
                // "mallv4/gettag?pg=3&name=tea". goodsName is URL-encoded.
                nextPageUrl = baseUrl + "mallv4/" + "gettag?pg=" + nextPage + "&name=" + android.net.Uri.encode(goodsName);

            } else {
                nextPageUrl = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog is reused across calls. A null title shows an empty message, and the user can
     * cancel it.
     */
    void showProgress(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(title == null ? "" : title);
        progressDialog.show();
    }

    @Override
    public void onDataResult(int resultCode, String data) {
        // Only code 0 counts as success. Any other code is turned into a message code by
        // LoginUtils.mapResultCode and sent to handler.
        if (resultCode == 0) {
            // The dialog is dismissed only on success; the failure path leaves it showing.
            dismissProgress();
            response = data;
            parseResponse(response);
            handler.sendEmptyMessage(MSG_SUCCESS);
        } else {
            int msgId = LoginUtils.mapResultCode(resultCode);
            handler.sendEmptyMessage(msgId);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header refresh is disabled in onCreate. If it fires anyway, the completion task runs
        // after 1000 ms.
        refreshView.postDelayed(new SearchHeaderRefreshCompleteTask(
                SearchActivity.this), 1000);
    }

    @Override
    public void onNextPageResult(int resultCode, String data) {
        // Unlike onDataResult, this path does not dismiss the progress dialog. The parsed page is
        // appended to the same goodsList.
        if (resultCode == 0) {
            lastResponse = data;
            parseResponse(lastResponse);
            handler.sendEmptyMessage(MSG_SUCCESS);
        } else {
            int msgId = LoginUtils.mapResultCode(resultCode);
            handler.sendEmptyMessage(msgId);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Even with a delay of 0, the task is deferred to a later pass of the view's message queue
        // instead of running inside this callback.
        refreshView.postDelayed(new SearchFooterRefreshTask(
                SearchActivity.this), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        context = this;
        // Width of the default display in pixels; it picks the widths below.
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.no_loading)
                .showImageOnFail(R.drawable.loding_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setFooterListener(this);
        refreshView.setHeaderListener(this);
        refreshView.setHeaderEnabled(false);

        // May be null if the extra is missing. It becomes the search hint and goes into every
        // next-page URL.
        goodsName = getIntent().getStringExtra("good_name");
        AppLogger.log("good_name5363-->>" + goodsName);
        goodsListView = (ListView) findViewById(R.id.search_listview);
        goodsAdapter = new SearchResultAdapter(this);
        goodsListView.setAdapter(goodsAdapter);
        noGoodsLayout = (LinearLayout) findViewById(R.id.no_goods);

        backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new SearchCloseListener(this));
        // The margins widen with the screen. A 480 px screen gives clikWidth 370 and dwidth 320,
        // and a 720 px screen gives 550 and 420. A width under 176 fails the first test and falls
        // into the <=320 branch, so 170 gives 100 and 50.
        int clikWidth = 0, dwidth = 0;
        if (176 <= screenWidth && screenWidth < 240) {
            clikWidth = screenWidth - 50;
            dwidth = screenWidth - 100;
        } else if (screenWidth <= 320) {
            clikWidth = screenWidth - 70;
            dwidth = screenWidth - 120;
        } else if (screenWidth <= 360) {
            clikWidth = screenWidth - 90;
            dwidth = screenWidth - 140;
        } else if (screenWidth <= 480) {
            clikWidth = screenWidth - 110;
            dwidth = screenWidth - 160;
        } else if (screenWidth <= 680) {
            clikWidth = screenWidth - 130;
            dwidth = screenWidth - 180;
        } else if (screenWidth <= 800) {
            clikWidth = screenWidth - 170;
            dwidth = screenWidth - 300;
        } else if (screenWidth > 800) {
            clikWidth = screenWidth - 190;
            dwidth = screenWidth - 320;
        }
        // These params are applied to the search bar at once. dwidthParms is only handed to
        // SearchFocusListener for its focus changes.
        LayoutParams clikParms = new LayoutParams(clikWidth, LayoutParams.WRAP_CONTENT);
        searchClickLayout = (LinearLayout) findViewById(R.id.search_clik);
        searchClickLayout.setLayoutParams(clikParms);
        LayoutParams dwidthParms = new LayoutParams(dwidth, LayoutParams.WRAP_CONTENT);
        searchEdit = (EditText) findViewById(R.id.search_text);
        searchEdit.setHint(goodsName);
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this, dwidthParms));
        buttonLayout = (LinearLayout) findViewById(R.id.button_id);
        buttonLayout.setOnClickListener(new SearchSubmitListener(this));
        // Sent last, once all views and goodsName are set.
        handler.sendEmptyMessage(MSG_INIT);
    }
}
