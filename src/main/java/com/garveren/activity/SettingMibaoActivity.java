/*
 * Screen with two swipeable tabs for setting up mibao, either by a chosen question with an answer
 * or by an email address. When entrance is "pwd", it also asks for a phone number and a new
 * password. onCreate reads entrance from the intent and then runs initTabs, initViewPager,
 * initCursor and initViews in that order, because initViews reads views from the pages that
 * initViewPager inflates. A click on the right button checks the inputs of the active mode, shows
 * a progress dialog and starts a request task on a new thread: FindPasswordRequestTask for "pwd",
 * SetMibaoRequestTask otherwise. emailMode and entrance are static, so all instances share them,
 * and onCreate resets both.
 */
package com.garveren.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveren.R;
import com.garveren.defaults.NetworkUtils;
import com.garveren.view.BackupHelperView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.LoginStateNotifier;

public class SettingMibaoActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private LinearLayout newPwdLayout;
	private LinearLayout customerLayout;
	ViewPager viewPager;
	private List pageViews;

	ImageView cursor;
	TextView tab1Text;
	TextView tab2Text;
	/**
	 * Left margin that centres the cursor image within the first half of the screen; initCursor
	 * sets it.
	 */
	int offset = 0;
	int currentIndex = 0;
	int cursorWidth;
	String password;
	String phone;
	String email;
	SettingMibaoActivity activity;
	/**
	 * Static, so every instance shares it. False means onClick checks the question page's inputs,
	 * and true means it checks the email field.
	 */
	static boolean emailMode = false;
	/**
	 * Static and overwritten in each onCreate from the "entrance" extra. It can be null when the
	 * extra is missing, so each test checks for null first.
	 */
	static String entrance = "";
	BackupHelperView tipDialog;

	private ProgressDialog progressDialog;

	/**
	 * One dialog is reused across calls; a null title shows an empty message.
	 */
	final void showProgress(String title) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(title == null ? "" : title);
		progressDialog.show();
	}

	private RelativeLayout select_relative;
	TextView select_text;
	private EditText select_edit;
	private EditText pwd_edit;
	private EditText input_edit;
	private EditText phone_edit;

	/**
	 * Needs pageViews from initViewPager: page 0 holds the question fields and page 1 the email
	 * field. The "pwd" branch below uses newPwdLayout and customerLayout, which come from page 0.
	 */
	private void initViews() {
		if (pageViews != null && pageViews.size() > 0) {
			LinearLayout questionPage = (LinearLayout) pageViews.get(0);
			if (questionPage != null) {

				select_relative = (RelativeLayout) questionPage
						.findViewById(R.id.select_relative);
				select_relative.setOnClickListener(this);
				select_text = (TextView) questionPage.findViewById(R.id.select_text);
				select_edit = (EditText) questionPage.findViewById(R.id.select_edit);
				pwd_edit = (EditText) questionPage.findViewById(R.id.pwd_edit);

				newPwdLayout = (LinearLayout) questionPage
						.findViewById(R.id.layout_newpwd);
				customerLayout = (LinearLayout) questionPage
						.findViewById(R.id.customer_layou);

			}
			// Page 1 is the email page; initViewPager always adds two pages.
			LinearLayout emailPage = (LinearLayout) pageViews.get(1);
			if (emailPage != null) {
				input_edit = (EditText) emailPage.findViewById(R.id.input_edit);
				
			}

		}
		titleView = (TextView) findViewById(R.id.content_id);
		findViewById(R.id.set_back_fh).setVisibility(View.VISIBLE);
		findViewById(R.id.set_back_fh).setOnClickListener(this);
		findViewById(R.id.set_right_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.right_icon).setVisibility(View.GONE);
		findViewById(R.id.set_right_btn).setOnClickListener(this);
		// rightText is only the label; onClick handles set_right_btn.
		rightText = (TextView) findViewById(R.id.right_text);
		rightText.setText("确定");
		rightText.setVisibility(View.VISIBLE);
		
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		if (entrance != null && entrance.equals("pwd")) {
			newPwdLayout.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.setting_findpwd));
			
			findViewById(R.id.phone_text).setVisibility(View.VISIBLE);
			customerLayout.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(getString(R.string.mibao_title));
		}

	}

	private final int MSG_INIT = 1;
	private final int MSG_SUCCESS = 2;
	private final int MSG_FAIL = 3;
	private final int MSG_DONE = 4;
	/**
	 * Both handlers are created along with the activity; onCreate sends MSG_FAIL to handler.
	 */
	Handler handler = new SettingMibaoHandler(this);
	Handler resultHandler = new SettingMibaoVerifyHandler(this);

	private void checkPhoneAsync() {
		new Thread(new FindPasswordRequestTask(this)).start();
	}

	final void submitPasswordAsync() {
		new Thread(new VerifyStatusRequestTask(this)).start();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private TextView rightText;

	private void initTabs() {
		tab1Text = (TextView) findViewById(R.id.text1);
		tab2Text = (TextView) findViewById(R.id.text2);
		tab1Text.setOnClickListener(new TabClickListener(this, 0));
		tab2Text.setOnClickListener(new TabClickListener(this, 1));

	}

	/**
	 * The page order here fixes the indexes used elsewhere: 0 is the question page and 1 the email
	 * page, matching the 0 and 1 given to TabClickListener.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.mibao_tab1, null));
		pageViews.add(inflater.inflate(R.layout.mibao_tab2, null));
		viewPager.setAdapter(new MibaoPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

	}

	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.select).getWidth();
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// For example, a 720 px screen and a 100 px cursor image give (360 - 100) / 2 = 130, which
		// centres the cursor over the first tab's half.
		offset = (screenWidth / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	public void submitSetting() {
		new Thread(new SetMibaoRequestTask(this)).start();
	}

	/**
	 * The dialog cannot be cancelled, so the user must press its single button.
	 * MibaoResultDialogListener receives success and finishAfter, and the activity field set in
	 * onCreate serves as the context.
	 */
	protected void showConfirmDialog(String message, boolean success,
			boolean finishAfter) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setCancelable(false)
				.setPositiveButton((getString(R.string.ensure)),
						new MibaoResultDialogListener(this, success, finishAfter))
				.create().show();
	}

	String question;
	String answer;

	/**
	 * The two pages are handled separately. The question page shows its tips and hides the right
	 * button when AppUtils.isUserMibaoEnabled is true, and the email page hides its input and
	 * shows its tips when AppUtils.isUserProblemFlag is true.
	 */
	public void hideMibaoTips() {
		if (pageViews != null && pageViews.size() > 1) {
			LinearLayout questionPage = (LinearLayout) pageViews.get(0);
			if (questionPage != null) {
				if (AppUtils.isUserMibaoEnabled()) {
					View entrySection = questionPage.findViewById(R.id.linear_mibao);
					entrySection.setVisibility(View.GONE);
					LinearLayout mibaoTips = (LinearLayout) questionPage
							.findViewById(R.id.mibaotips_id);
					mibaoTips.setVisibility(View.VISIBLE);
					findViewById(R.id.set_right_btn).setVisibility(View.GONE);
				}

			}
			LinearLayout emailPage = (LinearLayout) pageViews.get(1);
			if (emailPage != null) {
				if (AppUtils.isUserProblemFlag()) {
					emailPage.findViewById(R.id.email_relative).setVisibility(View.GONE);
					LinearLayout mibaoTips = (LinearLayout) emailPage
							.findViewById(R.id.mibaotips_id);
					mibaoTips.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.select_relative:// 选择密保问题
			// Skipped while the activity is finishing, so no dialog is attached to a window that
			// is going away. Item 0 is pre-selected, and MibaoQuestionSelectListener handles the
			// choice.
			if (!this.isFinishing()) {
				new AlertDialog.Builder(this)
						.setTitle("请选择密保问题")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(
								new String[] { getString(R.string.select_1),
										getString(R.string.select_2),
										getString(R.string.select_3),
										getString(R.string.select_4) }, 0,
								new MibaoQuestionSelectListener(this))
						.setNegativeButton("取消", null).show();
			}
			break;

		case R.id.set_back_fh:
			finish();
			break;

		case R.id.set_right_btn:
			// 保存答案
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				tipDialog.showMessage(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
			} else {
				// The checks run in order, and each failure shows one tip and returns, so later
				// fields go unchecked and nothing is sent. The phone is checked only for "pwd":
				// empty text fails first, then the trimmed text must pass
				// LoginStateNotifier.isValidPhone, so "  " passes the first test and fails the
				// second.
				if (entrance != null && entrance.equals("pwd")) {

					// to verify the phone
					Editable phoneEditable = phone_edit.getText();
					if (phoneEditable == null
							|| phoneEditable.toString().length() < 1) {

						tipDialog.showMessage(
								getString(R.string.findpwd_right_phonenumber),
								Toast.LENGTH_SHORT);
						return;
					} else {
						// The trimmed text is validated and stored below.
						if (!LoginStateNotifier.isValidPhone(phoneEditable
								.toString().trim())) {
							tipDialog.showMessage(
									getString(R.string.findpwd_right_phonenumber),
									Toast.LENGTH_SHORT);
							return;
						}
					}
					phone = phoneEditable.toString().trim();

				}
				// In question mode, select_text must hold a question and an answer must be typed;
				// the answer is stored untrimmed.
				if (!emailMode) {
					question = select_text.getText().toString();
					Editable select_editable = select_edit.getText();
					if (question == null || question.length() < 1) {
						tipDialog.showMessage(
								getString(R.string.select_title_no), Toast.LENGTH_SHORT);
						return;
					} else if (select_editable == null
							|| select_editable.toString().length() < 1) {
						tipDialog.showMessage(
								getString(R.string.select_content_no), Toast.LENGTH_SHORT);
						return;
					}
					answer = select_edit.getText().toString();
					// For "pwd", the new password must be 6 to 12 characters long: 5 is refused, 6
					// and 12 are accepted and 13 is refused.
					if (entrance != null && entrance.equals("pwd")) {
						Editable pwdEditable = pwd_edit.getText();
						if (pwdEditable == null || pwdEditable.toString().length() < 1
								|| pwdEditable.toString().length() < 6
								|| pwdEditable.toString().length() > 12) {

							tipDialog.showMessage(getString(R.string.rg_pwd_null),
									Toast.LENGTH_SHORT);
							return;
						}
						password = pwdEditable.toString();
					}
				} else {

					// Email mode needs a non-empty address that AppUtils.isValidEmail accepts. No
					// password is read in this mode, even for "pwd".
					Editable emailEditable = input_edit.getText();
					if (emailEditable == null || emailEditable.toString().length() < 1) {
						tipDialog.showMessage(getString(R.string.set_email_is), Toast.LENGTH_SHORT);
						return;
					}
					email = emailEditable.toString();
					if (!AppUtils.isValidEmail(email)) {
						tipDialog.showMessage(getString(R.string.email_fail), Toast.LENGTH_SHORT);
						return;
					}
				}
				// The progress dialog is shown before the thread starts; dismissProgress closes
				// it.
				if (entrance != null && entrance.equals("pwd")) {

					showProgress(getString(R.string.verification));
					checkPhoneAsync();

				} else {
					showProgress(getString(R.string.set_mibao));
					submitSetting();
				}

			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mibaoset);

		activity = SettingMibaoActivity.this;
		// Reset because the static value may be left over from an earlier instance.
		emailMode = false;
		tipDialog = new BackupHelperView(this);
		entrance = this.getIntent().getStringExtra("entrance");

		initTabs();
		initViewPager();
		initCursor();
		initViews();
		// For "setting", MSG_FAIL is sent when neither flag is set. hideMibaoTips then hides the
		// input on each page whose flag is set.
		if (entrance != null && entrance.equals("setting")) {
			if (!AppUtils.isUserMibaoEnabled() && !AppUtils.isUserProblemFlag()) {
				handler.sendEmptyMessage(MSG_FAIL);
			}
			hideMibaoTips();
		}

	}
}
