/*
 * Takes a card account and password for one of three carrier types, chosen by the "recharge_type"
 * extra, and starts a recharge after the user confirms. onCreate sets the title and shows length
 * counters for types 2 and 3; text watchers on both fields can use formatNumber, countSeparators
 * and formatCount. onClick checks the network and minimum lengths, then opens a confirm dialog
 * whose listeners act. handleCallback closes the progress dialog and hands the result to the
 * handler as a message code.
 */
package com.garveren.mak_money;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;
import com.garveren.defaults.NetworkUtils;
import com.garveren.view.BackupHelperView;

import unnamed.LoginUtils;
import unnamed.RechargeCallback;
import unnamed.UserSession;

public class ExternalRechargeableActivity extends BaseActivity implements
        View.OnClickListener, RechargeCallback {
    private TextView titleText;
    public TextView accountLabel;
    private LinearLayout backLayout;
    EditText accountInput, passwordInput;
    Context context;
    BackupHelperView loadingView;
    TextView accountText, passwordText;
    String account, password;

    // 运营商类型
    private final int typeMobile = 1;
    /**
     * Carrier codes compared with rechargeType, which comes from the "recharge_type" extra.
     */
    private final int typeUnicom = 2;
    private final int typeTelecom = 3;

    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private ProgressDialog progressDialog; // progressDialog模式默认消息框

    /**
     * One dialog is reused across calls; it is indeterminate and cancelable, and a null message is
     * shown as empty.
     */
    void showProgress(String msg) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(msg == null ? "" : msg);
        progressDialog.show();
    }

    public int goodsId;
    int rechargeType;

    Handler handler = new ExternalRechargeHandler(this);

    @Override
    public void handleCallback(int code) {
        dismissProgress();
        // The progress dialog is already dismissed. Zero sends message 1, and any other code is
        // mapped through LoginUtils.mapResultCode.
        if (code == 0) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(LoginUtils.mapResultCode(code));
        }
    }

    /**
     * 确认dialog
     *
     * @param content 提示内容
     */
    protected void showConfirm(String content, boolean finishOnClick) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ensure),
                        new ExternalRechargeFinishListener(this, finishOnClick)).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_car:// 充值
            {
                // With no network, a message is shown and nothing else happens.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    loadingView.showMessage(getString(R.string.not_network_connon_msg), 0);
                    return;
                }

                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();

                // Dashes from the grouped display format are removed before the length checks.
                account = account.replace("-", "");
                password = password.replace("-", "");

                // After removing the dashes, the account needs at least 8 characters and the
                // password at least 7; otherwise message 2 is sent. For example "1234-5678"
                // becomes 8 characters and passes.
                if (account == null || account.length() <= 7
                        || password == null || password.length() <= 6) {
                    handler.sendEmptyMessage(2);
                    return;
                }

                // No dialog is shown while finishing. As in the other dialogs here, the "yes"
                // label is on the negative button.
                if (!isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.welcome_main_bindmo_title))
                            .setMessage(getString(R.string.dialog_tips))
                            .setNegativeButton(
                                    getString(R.string.yes),
                                    new ExternalRechargeRetryListener(this))
                            .setPositiveButton(
                                    getString(R.string.no),
                                    new ExternalRechargeCancelListener(this))
                            .create().show();
                }

                break;
            }
            case R.id.set_back_fh:// 返回
                finish();
                break;
        }
    }

    /**
     * Removes dashes and surrounding spaces, then copies the first length characters, with a dash
     * before index firstSeparator and after every 4 characters past it; length must not exceed the
     * stripped count. When type is non-zero, rechargeType sets the first group: mobile 2, unicom
     * 3, telecom 4, any other value 0 (plain groups of 4). Unicom with "1234567" and length 7
     * gives "123-4567".
     */
    final String formatNumber(String account, int length, int type) {
        // 第一个分隔符的位置
        int firstSeparator = 4;

        // 格式转换 4位一个分隔符
        char[] chars = account.replace("-", "").trim().toCharArray();
        StringBuffer sb = new StringBuffer("");

        if (type != 0) {
            if (rechargeType == typeMobile) {
                firstSeparator = 2;
            } else if (rechargeType == typeUnicom) {
                firstSeparator = 3;
            } else if (rechargeType != typeTelecom) {
                firstSeparator = 0;
            }
        }

        for (int i = 0; i < length; i++) {
            if (i == firstSeparator && i != 0) {
                sb.append("-").append(chars[i]);
            } else if ((i - firstSeparator) % 4 == 0
                    && (i - firstSeparator) != 0 && i != 0) {
                sb.append("-").append(chars[i]);
            } else {
                sb.append(chars[i]);
            }
        }

        return sb.toString();
    }

    // 统计分隔符数量
    final int countSeparators(String text) {
        int count;
        if (text.indexOf("-") != -1) {
            // split drops trailing empty parts. "12-34-5" gives 3 parts, and the result is 2.
            // "12-34-" gives 2 parts, and because it ends in a dash it is kept as 2. Text without a
            // dash gives 0.
            count = text.split("-").length;
        } else {
            count = 0;
        }
        // A lone "-" splits into zero parts, so count is 0 and the check ends before the substring
        // call.
        return count > 0 && !"-".equals(text.substring(text.length() - 1, text.length())) ? count - 1 : count;
    }

    /**
     * Builds HTML "(count/total)" with the count in color #29D3A9; (0, 15) gives "(<font
     * color="#29D3A9">0</font>/15)".
     */
    String formatCount(int count, int total) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("<font color=\"").append("#29D3A9").append("\">")
                .append(count).append("</font>").append("/").append(total)
                .append(")");
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rechargeable);
        context = this;
        loadingView = new BackupHelperView(this);

        /** 注册按钮点击事件 */
        findViewById(R.id.recharge_car).setOnClickListener(this);

        /** UI控件 */
        titleText = (TextView) findViewById(R.id.content_id);

        accountLabel = (TextView) findViewById(R.id.phone_text);
        accountLabel.setText(UserSession.getInstance().getPhone());
        accountInput = (EditText) findViewById(R.id.edit_user);
        passwordInput = (EditText) findViewById(R.id.edit_pwd);
        // A missing extra gives the mobile type, and a missing goods_id gives 0.
        rechargeType = getIntent().getIntExtra("recharge_type", typeMobile);
        goodsId = getIntent().getIntExtra("goods_id", 0);

        // 账号
        accountText = (TextView) findViewById(R.id.account_text_gs);
        // 密码
        passwordText = (TextView) findViewById(R.id.pwd_text_gs);

        backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        // Mobile hides both counters. Unicom shows totals 15 and 19 and telecom 19 and 18. Any
        // other type keeps the title and counters as the layout defines them.
        if (rechargeType == typeMobile) {
            titleText.setText("移动卡充值");
            accountText.setVisibility(View.GONE);
            passwordText.setVisibility(View.GONE);
        } else if (rechargeType == typeUnicom) {
            accountText.setText(Html.fromHtml(formatCount(0, 15)));
            passwordText.setText(Html.fromHtml(formatCount(0, 19)));

            titleText.setText("联通卡充值");

        } else if (rechargeType == typeTelecom) {
            accountText.setText(Html.fromHtml(formatCount(0, 19)));
            passwordText.setText(Html.fromHtml(formatCount(0, 18)));
            titleText.setText("电信卡充值");
        }

        // Both watchers get this activity.
        accountInput.addTextChangedListener(new CardNumberWatcher(this));

        passwordInput.addTextChangedListener(new CardCodeWatcher(this));
    }
}
