/*
 * Loading runs in two steps. The first onCreateView builds the list and fills the pay adapter from
 * cached goods or one default entry, and when the network is up it posts loadMessage to uiHandler;
 * MoneyHandler then sends the ad request with this fragment as callback. onResponse parses ad URLs
 * and posts showAdMessage, whose handling runs populateBanners to build banner pages and dots,
 * attach both adapters and start a four-second scroll chain through scrollHandler, AutoScrollTask
 * and pageHandler. currentPage is shared by those classes and the pager listener.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.defaults.NetworkUtils;
import com.garveren.settings.QueryBalanceActivity;
import com.garveren.view.BackupHelperView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an ad banner carousel in the pay list header and the list of pay types. onResponse receives
 * the ad reply.
 */
public class MakeMoneyFragment extends Fragment implements View.OnClickListener, ResponseCallback {
    DisplayImageOptions imageOptions;
    ViewPager viewPager;
    /**
     * One inflated banner frame per ad URL, in adUrls order; BannerPagerAdapter maps pager items
     * onto it by modulo.
     */
    ArrayList bannerViews;
    /**
     * Image URLs taken from the ad reply's payad array; its size sets the number of banners and
     * dots.
     */
    ArrayList adUrls;
    LinearLayout dotGroup;
    private ListView payList;
    private LinearLayout noNetworkLayout;
    /**
     * One indicator per ad URL; it stays null until populateBanners runs.
     */
    ImageView[] dots;
    /**
     * Starts at 300, the item populateBanners selects; DotPageChangeListener then sets it and
     * AutoScrollTask increments it before each scroll.
     */
    int currentPage = 300;
    ProgressDialog progressDialog;
    Context context;
    private TextView titleText, rightText;
    private RelativeLayout headView;
    private LinearLayout footView;
    String content;
    TextView footText;
    /**
     * Display width in pixels, read in onCreate; banners are this wide and five sevenths as tall.
     */
    int screenWidth;
    private BackupHelperView loadingView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept across onCreateView calls so the views are built once and reused.
     */
    private View rootView;
    private PayGoodsAdapter payAdapter;
    private final int loadMessage = 1;
    private final int showAdMessage = 2;
    /**
     * Lights only the dot at position; callers pass an index already reduced modulo dots.length,
     * and any out-of-range value leaves every dot normal.
     */
    void updateDots(int position) {
        for (int i = 0; i < dots.length; i++) {
            if (i == position) {
                dots[i].setBackgroundResource(R.drawable.dot_press);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }
    Handler uiHandler = new MoneyHandler(this);
    /**
     * A missing payad key leaves adUrls untouched, and malformed JSON is printed and otherwise
     * ignored, so the banner step then sees no URLs.
     */
    private void parseAds(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("payad")) {
                JSONArray adArray = json.getJSONArray("payad");

                for (int i = 0; i < adArray.length(); i++) {
                    adUrls.add(i,adArray.getString(i));
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call appends to bannerViews and adds new dots to dotGroup without clearing earlier
     * ones.
     */
    final void populateBanners() {
        FrameLayout container;
        ImageView image;
        FrameLayout.LayoutParams params;
        for (int i = 0; i < adUrls.size(); i++) {
            container = (FrameLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.advertise_fram, null);
            image = (ImageView) container.findViewById(R.id.image_view);

            // Integer math: a width of 1080 gives 1080 * 5 / 7 = 771 pixels of height.
            int imageSize = screenWidth * 5 / 7;

            params = new FrameLayout.LayoutParams(screenWidth, imageSize);

            image.setLayoutParams(params);
            bannerViews.add(container);

            imageLoader.displayImage((String) adUrls.get(i), image, imageOptions);
        }

        // The pay list gets its adapter only here, so its rows appear only after the ad reply,
        // whatever its error.
        payList.setAdapter(payAdapter);
        dotGroup = (LinearLayout) headView
                .findViewById(R.id.viewGroup);
        dots = new ImageView[adUrls
                .size()];
        AppLogger.log("imageUrl7882-->>" + adUrls.size());

        for (int i = 0; i < dots.length; i++) {
            ImageView dot = new ImageView(getActivity());
            // addView below replaces these params with dotParams, so the dot's size comes from
            // wrap_content around its background drawable.
            dot.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            dots[i] = dot;

            // The first dot starts lit; the selection of item 300 below then lights the dot for
            // that item.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dot_press);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_normal);
            }
            LinearLayout.LayoutParams dotParams =
                    new LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dotParams.leftMargin = 10;
            dotParams.rightMargin = 10;
            dotParams.bottomMargin = 10;

            dotGroup.addView(dot, dotParams);
        }

        viewPager.setAdapter(new BannerPagerAdapter(this));
        // Attached before setCurrentItem, so the move to item 300 is reported to
        // DotPageChangeListener, which syncs currentPage and the dots.
        viewPager
                .setOnPageChangeListener(new DotPageChangeListener(this));
        viewPager.setCurrentItem(300);

        // With a single banner the adapter count is 1, so there is nothing to scroll to.
        if (adUrls.size() > 1) {
            // Each AutoScrollTask run reposts itself, so this one post starts a chain that lasts
            // until onDestroy removes it.
            scrollHandler.postDelayed(scrollRunnable, 4000);
        }
        viewPager.setOnTouchListener(new BannerTouchListener(this));


    }

    /**
     * Reuses one dialog across calls; a null message is shown as empty text, and the user can
     * cancel the dialog.
     */
    final void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.getActivity());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        if (message == null) {
            message = "";
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    Handler scrollHandler = new Handler();
    Runnable scrollRunnable = new AutoScrollTask(this);

    final Handler pageHandler = new PageScrollHandler(this);

    /**
     * Uses the cached goods list when it parses to at least one item and otherwise falls back to a
     * single default pay type; on both paths the footer notice is set only when it is non-empty.
     */
    public void loadPayTypes() {
        String goodsData = RechargeHelper.getCachedGoods();
        if (goodsData != null) {
            ArrayList payTypeList = RechargeHelper.parseGoodsList(goodsData);
            if (payTypeList != null && payTypeList.size() > 0) {
                payAdapter.setItems(payTypeList);
                if (RechargeHelper.notice != null && RechargeHelper.notice.length() > 0) {
                    footText.setText(RechargeHelper.notice);
                }
                return;
            }
        }
        ArrayList payTypeList = new ArrayList<UpdateInfo>();
        UpdateInfo payType = new UpdateInfo();
        payType.setVersionCode(0);
        payType.setLevel(3);
        payType.setUrl(getActivity().getString(R.string.charge_paytype));
        payType.setFlags(0);
        payType.setType(0);
        payType.setTitle("yuan");
        payTypeList.add(payType);
        payAdapter.setItems(payTypeList);
        if (RechargeHelper.notice != null && RechargeHelper.notice.length() > 0) {
            footText.setText(RechargeHelper.notice);
        }
    }

    public MakeMoneyFragment() {
    }


    /**
     * Error 0 means success; on an error no banners are added. Banner building goes through
     * uiHandler so views are touched on the thread that created the fragment.
     */
    @Override
    public void onResponse(int error, String msg) {
        if (error == 0) {
            content = msg;
            AppLogger.log("content454855-->>" + content);
            parseAds(content);

        } else {
            LoginUtils.mapResultCode(error);
        }
        // Posted on both paths so the loading dialog opened for loadMessage is dismissed even when
        // the request failed.
        uiHandler.sendEmptyMessage(showAdMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text:
                startActivity(new Intent(getActivity(), QueryBalanceActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getActivity();
        loadingView = new BackupHelperView(getActivity());
        imageOptions = new DisplayImageOptions.Builder()                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.no_loading)
                .showImageOnFail(R.drawable.loding_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_makmoney, container, false);
            payList = (ListView) rootView
                    .findViewById(R.id.pay_list);
            footView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.money_foot, null);
            payList.addFooterView(footView);
            footText = (TextView) footView.findViewById(R.id.money_foot);
            headView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.money_head, null);

            payList.addHeaderView(headView);


            noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
            // Without a network no ad request is sent, so populateBanners never runs and the pay
            // list never gets its adapter.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                payList.setVisibility(View.GONE);
            } else {
                noNetworkLayout.setVisibility(View.GONE);
                payList.setVisibility(View.VISIBLE);
                // When uiHandler runs on this thread's looper, the message is handled only after
                // this method returns, so the fields assigned below are set by the time
                // MoneyHandler uses them.
                uiHandler.sendEmptyMessage(loadMessage);
            }

            viewPager = (ViewPager) headView.findViewById(R.id.view_page);
            bannerViews = new ArrayList();
            adUrls = new ArrayList();
            payAdapter = new PayGoodsAdapter(getActivity());
            titleText = (TextView) rootView.findViewById(R.id.content_id);
            titleText.setText(getActivity().getString(R.string.make_money));
            rootView.findViewById(R.id.set_right_btn).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.right_icon).setVisibility(View.GONE);
            rightText = (TextView) rootView.findViewById(R.id.right_text);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(this);
            // Fills the pay adapter's items now; the list shows them only once populateBanners
            // attaches the adapter.
            loadPayTypes();

        }
        // A view can have only one parent, so a reused rootView still attached to its old
        // container is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the pending AutoScrollTask, ending its chain of reposts.
        scrollHandler.removeCallbacks(scrollRunnable);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
