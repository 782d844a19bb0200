/*
 * Shows the call screen for one number. It checks the login state, takes the number from the
 * "phone" extra or from a "tel:" URI, and shows the contact name (or the number) with its
 * attribution. It also sizes a banner image and loads banner bitmaps from the ad path. onCreate
 * then starts a one-second poll timer, broadcasts "com.garveren.listenercall" and starts a worker
 * thread. handleCallback and other work reach the UI through the handler as message codes.
 */
package com.garveren.mak_money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.activity.BaseActivity;
import com.garveren.activity.LoginActivity;
import com.garveren.view.BackupHelperView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AttributionProvider;
import unnamed.CallHelper;
import unnamed.CallRecordManager;
import unnamed.ContactsManager;
import unnamed.LoginStateNotifier;
import unnamed.LoginUtils;
import unnamed.RechargeCallback;
import unnamed.UserSession;

public class ConversationActivity extends BaseActivity implements RechargeCallback {
    String phoneNumber;
    private TextView phoneText, attributionText;
    TextView backText;
    private BackupHelperView loadingDialog;
    ImageView loadingImage;
    Context context;
    int screenWidth;
    /**
     * Handler message codes. msgStart is sent when handleCallback gets zero; any other code is
     * mapped through LoginUtils.mapResultCode.
     */
    private final int msgStart = 1;
    private final int msgShow = 2;
    private final int msgHide = 3;
    private final int msgDone = 4;
    private String contactName;
    int pollCount = 0;
    /**
     * Final and used by the poll task. Once cancelled in onDestroy, a java.util.Timer cannot be
     * scheduled again.
     */
    private final Timer pollTimer = new Timer();

    /**
     * Filled by loadBannerImages; each bitmap is recycled and the list is cleared in onDestroy.
     */
    ArrayList<Bitmap> bannerBitmaps = new ArrayList<Bitmap>();
    int[] bannerIds = new int[]{R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};

    /**
     * 检测用户登陆状态
     */
    private void checkLoginAndLoadPhone() {
        // A user who is not logged in is sent to LoginActivity, and this screen finishes 10 ms
        // later through the handler.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finishDelayed(10);
        } else {
            Uri uri = getIntent().getData();
            // With no data URI, or one that does not start with "tel:", the "phone" extra value is
            // kept.
            if (uri == null) {
                return;
            }
            if (!uri.toString().startsWith("tel:")) {
                return;
            }

            // Strips encoded spaces and encoded plus signs in either hex case before extracting
            // and normalizing. For example "tel:%2B12%20345" becomes "tel:12345".
            phoneNumber = uri.toString().replaceAll("%20", "");
            phoneNumber = phoneNumber.replace("%2B", "");
            phoneNumber = phoneNumber.replace("%2b", "");
            phoneNumber = LoginStateNotifier.normalizeNumber(LoginStateNotifier.extractNumber(phoneNumber));
        }
    }

    /**
     * 记录呼叫
     */
    private void reportCall() {
        // A missing name, or one of a single character, is replaced by the number. The call is
        // stored with the current time in milliseconds as a string.
        String name = ((contactName == null) || (contactName.length() <= 1)) ? phoneNumber : contactName;

        String callDate = System.currentTimeMillis() + "";
        CallRecordManager.getInstance().addRecord(name, phoneNumber, callDate, 0, 1, 0, -1);
    }

    private void loadBannerImages() {
        String bannerPath = AdManager.getCbAdPath();
        // The path string holds file paths separated by ";". A whole string of 5 characters or
        // fewer is ignored, and entries whose file does not exist are skipped.
        if (bannerPath != null && bannerPath.length() > 5) {
            String[] paths = bannerPath.split(";");
            if (paths != null && paths.length > 0) {
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] != null && paths[i].length() > 0) {
                        if (new File(paths[i]).exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(paths[i]);
                            bannerBitmaps.add(bitmap);
                        }
                    }
                }
            }
        }
    }

    Handler handler = new ConversationHandler(this);

    @Override
    public void handleCallback(int code) {
        // Zero posts msgStart; any other code is turned into a handler message by
        // LoginUtils.mapResultCode.
        if (code == 0) {
            handler.sendEmptyMessage(msgStart);
        } else {
            handler.sendEmptyMessage(LoginUtils.mapResultCode(code));
        }
    }

    @Override
    public void onDestroy() {
        // The call is recorded and "com.garveren.record" is broadcast before teardown. Bitmaps not
        // yet recycled are recycled and the list is cleared before super.onDestroy.
        reportCall();
        sendBroadcast(new Intent("com.garveren.record"));

        unregisterReceiver(exitReceiver);
        pollTimer.cancel();

        for (int i = 0; i < bannerBitmaps.size(); i++)
            if (!bannerBitmaps.get(i).isRecycled())
                bannerBitmaps.get(i).recycle();
        bannerBitmaps.clear();
        super.onDestroy();
    }

    /**
     * Zero finishes at once; any other value posts the finishing runnable on the handler after
     * that many milliseconds.
     */
    public void finishDelayed(int time) {
        if (time == 0) {
            finish();
        } else {
            handler.postDelayed(new ConversationFinishRunnable(this), time);
        }
    }

    BroadcastReceiver exitReceiver = new ExitCallReceiver(this);

    /**
     * Makes a blocking HTTP GET, so it must not be called on the main thread. Only a 200 status
     * returns true; any exception is printed and gives false.
     */
    public boolean checkNetwork(Context context) {
        String url = "http://www.baidu.com";

        HttpGet httpRequest = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();

        HttpResponse response;
        try {
            response = httpClient.execute(httpRequest);
            if (response != null && response.getStatusLine() != null
                    && response.getStatusLine().getStatusCode() == 200) {
                return true;
            } else {
                AppLogger.log("response->>"
                        + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_conversation);
        context = this;
        loadingDialog = new BackupHelperView(this);

        // Display width in pixels. The banner is given this width and 5/7 of it as height, so 700
        // px wide gives 500 px tall.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garveren.exit_call");
        // Registered here and unregistered in onDestroy.
        registerReceiver(exitReceiver, filter);

        // 获取拨打的目标号码
        phoneNumber = getIntent().getStringExtra("phone");
        // A "tel:" URI replaces it before the name, number and location are shown.
        checkLoginAndLoadPhone();

        // 获取当前的联系人名字
        contactName = ContactsManager.getContactNameByPhone(context, phoneNumber);

        phoneText = (TextView) findViewById(R.id.phone_text);
        // Uses the same name fallback as reportCall. The shown name and attribution are also kept
        // in CallHelper's static fields.
        CallHelper.defaultText = (contactName == null || contactName.length() <= 1) ? phoneNumber
                : contactName;
        phoneText.setText(CallHelper.defaultText);

        attributionText = (TextView) findViewById(R.id.attribuiton_text);
        CallHelper.cachedText = AttributionProvider.getInstance().getAttribution(context, phoneNumber,
                false);
        attributionText.setText(CallHelper.cachedText);

        backText = (TextView) findViewById(R.id.back_text);

        loadingImage = (ImageView) findViewById(R.id.loding_image);

        ViewGroup.LayoutParams lp = loadingImage.getLayoutParams();
        // Integer arithmetic: the multiplication by 5 happens before the division by 7, so less
        // precision is lost.
        lp.height = (screenWidth * 5 / 7);
        lp.width = screenWidth;
        loadingImage.setLayoutParams(lp);
        loadBannerImages();

        // First fires after 1000 ms, then every 1000 ms, until onDestroy cancels it.
        pollTimer.schedule(new ConversationPollTask(this), 1000, 1000);

        // The banner image is visible only while ads are enabled.
        if (AdConfig.adEnabled) {
            loadingImage.setVisibility(View.VISIBLE);
        } else if (!AdConfig.adEnabled) {
            loadingImage.setVisibility(View.GONE);
        }

        AppLogger.log("getHttpCallBack  onCreate -->"
                + System.currentTimeMillis());
        context.sendBroadcast(new Intent("com.garveren.listenercall"));
        // The runnable runs on a new thread, so onCreate returns without waiting for it.
        final Thread thread = new Thread(new ConversationHttpRunnable(this));

        thread.start();
    }
}
