/*
 * Shows one contact's phone numbers, each with its attribution text. The user can dial a number,
 * add or edit the contact, switch between the detail and call-record tabs, or place a home-screen
 * shortcut. onCreate reads the name, phone and entrance extras and wires the views. Then
 * populatePhones resolves a contact ID, fills phonePairs and the phone rows, and sets
 * phoneNumbers; setupCallRecords runs only when that array is non-empty. The right title button
 * keeps its mode in its view tag, which onClick reads back. A receiver for
 * "com.garveren.call_record" is held from onCreate to onDestroy.
 */
package com.garveren.mak_money;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garveren.AppLogger;
import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.CallHelper;
import unnamed.AppUtils;
import unnamed.AttributionProvider;
import unnamed.CallRecordListAdapter;
import unnamed.ContactsHelper;
import unnamed.ContactsManager;
import unnamed.ImageUtils;
import unnamed.LoginStateNotifier;
import unnamed.RecordUploader;
import unnamed.StringPair;
import unnamed.UserSession;

public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until onCreate assigns it; populatePhones, createShortcut and onClick all pass it to
	 * helpers.
	 */
	private Context context;
	// 按钮
	private LinearLayout backLayout;
	/**
	 * Its tag picks the click action: "1" inserts a new system contact and "2" opens the system
	 * contact editor.
	 */
	private LinearLayout rightButtonLayout;
	private ImageView rightIcon;
	private TextView titleText;
	private Bitmap avatarBitmap;
	private ImageView avatarImage;
	// 展示通话记录listViiew
	private ListView callRecordList;
	private LinearLayout phoneListLayout;
	private TextView phoneNameText;// 姓名
	/**
	 * Holds the numbers in the same order as phonePairs. It stays null when no pairs are added,
	 * and then no call records are loaded.
	 */
	private String[] phoneNumbers;
	/**
	 * Filled by populatePhones; second holds the number used for display, attribution and dialing.
	 */
	private ArrayList<StringPair> phonePairs = new ArrayList<StringPair>();// 电话号码
	// 入口
	private String entrance = "";
	String itemName = "";
	String itemPhone = "";
	private String tempText = "";
	CallRecordListAdapter adapter;
	BroadcastReceiver connectionReceiver = new CallRecordReceiver(this);
	/**
	 * Comes either from the "mContent_id" extra or from a lookup by phone. Null or "-1" means
	 * there is no system contact, which gives the add-mode button.
	 */
	String contactId = "";

	// 展示联系人详细信息
	private void populatePhones(LinearLayout parent) {
		// 获取联系人ID
		if (!"record".equals(entrance)) {
			// Any entrance other than "record", a null extra included, takes this path, because
			// the equals call is made on the literal.
			contactId = getIntent().getStringExtra("mContent_id");
		} else {
			// A null phone is passed as an empty string, so the lookup always gets a non-null
			// argument.
			contactId = ContactsManager.getContactIdByPhone(context, itemPhone != null ? itemPhone : "");
		}

		// The photo is fetched whatever the ID is; the avatar background is replaced only when a
		// bitmap comes back.
		avatarBitmap = ContactsHelper.getContactPhoto(context, contactId);

		if (avatarBitmap != null)
			avatarImage.setBackgroundDrawable(ImageUtils.toDrawable(avatarBitmap));

		// A real contact lists all of its stored numbers and gets the edit button with tag "2".
		// Otherwise a single pair is built from the intent's name and phone, with tag "1".
		if (contactId != null && !contactId.equals("-1")) {
			// 右固定按钮 类型
			phonePairs.addAll(ContactsManager.getPhonesByContactId(context, contactId));
			rightIcon.setBackgroundResource(R.drawable.editor);
			rightButtonLayout.setVisibility(View.VISIBLE);
			rightButtonLayout.setTag("2");
		} else {
			StringPair pair = new StringPair();
			pair.first = itemName;
			pair.second = itemPhone;
			phonePairs.add(pair);

			rightIcon.setBackgroundResource(R.drawable.add_icon);
			rightButtonLayout.setVisibility(View.VISIBLE);
			rightButtonLayout.setTag("1");
		}

		LayoutInflater inflater = LayoutInflater.from(this);

		// A contact with two numbers, for example, inflates two rows and fills both slots of
		// phoneNumbers. itemPhone becomes the first number, which add mode later inserts.
		if (phonePairs.size() > 0) {
			phoneNumbers = new String[phonePairs.size()];
			itemPhone = phonePairs.get(0).second;// 获取电话号码-显示

			for (int i = 0; i < phonePairs.size(); i++) {
				View phoneView = inflater.inflate(R.layout.phone_list_item, null);
				TextView phoneNumberView = (TextView) phoneView.findViewById(R.id.phone_number);// 展示电话
				phoneNumberView.setText(phonePairs.get(i).second);

				TextView attributionView = (TextView) phoneView.findViewById(R.id.attribuiton_id);
				// Each row shows the attribution text returned for its own number.
				attributionView.setText(AttributionProvider.getInstance().getAttribution(context, phonePairs.get(i).second, false));

				// 拨打电话
				phoneView.findViewById(R.id.call_dial).setTag(phonePairs.get(i).second);
				// The number is carried in the button's tag, so the shared onClick handler can
				// dial it without another lookup.
				phoneView.findViewById(R.id.call_dial).setOnClickListener(this);
				parent.addView(phoneView);
				phoneNumbers[i] = phonePairs.get(i).second;
			}

			return;

		}
	}

	/**
	 * A number that passes the mobile or landline check is used as it is. A failing number over 11
	 * characters is rejected with a toast. A shorter one gets the user's area code put in front
	 * and must then pass the landline check; an empty area code or a second failure also ends with
	 * a toast and no shortcut.
	 */
	final void createShortcut(String number, String name) {

		if (!LoginStateNotifier.isMobileNumber(number) && !LoginStateNotifier.isLandlineNumber(number)) {
			if (number.length() > 11) {
				Toast.makeText(context, "无效号码!", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String areaCode = UserSession.getInstance().getAreaCode();
				if (areaCode.equals("")) {
					Toast.makeText(context, "请设置区号!", Toast.LENGTH_SHORT).show();
					return;
				}
				number = areaCode + number;
				if (!LoginStateNotifier.isLandlineNumber(number)) {
					Toast.makeText(context, "无效号码!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		if (!shortcutExists(number)) {
			// 快捷方式的名称
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
			// Asks the launcher not to add a second copy of this shortcut.
			shortcutIntent.putExtra("duplicate", false);

			AppLogger.log("this.getLocalClassName()-->" + this.getLocalClassName());
			// 指定快捷方式启动的对象
			ComponentName comp = new ComponentName(this.getPackageName(), "com.garveren.activity.StartLoginActivity");

			// The shortcut starts StartLoginActivity by class name with the number in the "phone"
			// extra. CLEAR_TOP closes the activities above an existing instance in the task.
			Intent shortcutStartActivity = new Intent(Intent.ACTION_MAIN);
			shortcutStartActivity.putExtra("phone", number);
			shortcutStartActivity.setComponent(comp);
			shortcutStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 快捷方式的标识
			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutStartActivity);

			// 快捷方式的图标
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			sendBroadcast(shortcutIntent);

		}
	}

	// 展示通话记录
	private void setupCallRecords(String[] numbers) {

		// A new adapter is attached before the upload starts; onCreate calls this only with a
		// non-empty number array.
		adapter = new CallRecordListAdapter(this);
		callRecordList.setAdapter(adapter);

		RecordUploader.upload(context, numbers);

	}

	// 判断快捷方式是否存在
	private boolean shortcutExists(String number) {
		// Queries the launcher favorites provider for a row titled with the number. A null cursor
		// counts as not existing, and the cursor is closed on both paths.
		String AUTHORITY = "com.android.launcher.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		String[] projection;
		projection = new String[] { "title", "iconResource" };
		Cursor cursor = getContentResolver().query(CONTENT_URI, projection, "title=?",
				new String[] { number }, null);

		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.close();
			return true;
		}
		if (cursor != null)
			cursor.close();

		return false;
	}

	@Override
	public void onClick(View v) {

		// Each case is picked by the clicked view's ID. The shortcut case only opens a dialog, and
		// its listeners act on the user's choice.
		switch (v.getId()) {

		case R.id.detail_bt:
			findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.record_layout).setVisibility(View.GONE);

			findViewById(R.id.detail_bt).setBackgroundResource(R.drawable.details_select);
			findViewById(R.id.record_bt).setBackgroundResource(R.drawable.details_no_select);
			break;
		case R.id.record_bt:
			findViewById(R.id.detail_layout).setVisibility(View.GONE);
			findViewById(R.id.record_layout).setVisibility(View.VISIBLE);

			findViewById(R.id.detail_bt).setBackgroundResource(R.drawable.details_no_select);
			findViewById(R.id.record_bt).setBackgroundResource(R.drawable.details_select);
			break;
		case R.id.make_money_bt:

			Intent intent = new Intent(context, GarverenMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index", 3);
			startActivity(intent);
			finish();
			break;
		case R.id.creater_shortcut_bt:// 创建桌面快捷方式
			if (!isFinishing()) {
				// The "yes" label is on the negative button and "no" on the positive one, so the
				// confirm listener is attached to the button labelled yes. No dialog is shown
				// while the activity is finishing.
				new AlertDialog.Builder(context)
						.setTitle(getString(R.string.welcome_main_bindmo_title))
						.setMessage(getString(R.string.iscreate_contactshort))
						.setNegativeButton(getString(R.string.yes),
								new ContactDetailsConfirmListener(ContactDetailsActivity.this))
						.setPositiveButton(getString(R.string.no), new ContactDetailsCancelListener(this)).create()
						.show();
			}
			break;
		case R.id.call_dial:// 拨打
			// The tag was set in populatePhones; a null or empty number is ignored.
			String numberText = (String) v.getTag();
			if (numberText != null && numberText.length() > 0) {
				CallHelper.dialNumber(ContactDetailsActivity.this, numberText);
			}
			break;
		case R.id.set_back_fh:// 返回
			finish();
			break;
		case R.id.set_right_btn:// 点击右固定按钮
			// The tag is "1" or "2" once populatePhones has run.
			String mode = (String) v.getTag();
			if (mode.equals("1")) {// 新增到系统联系人
				AppUtils.insertContact(context, itemPhone);
			} else {
				// 弹出系统编辑联系人
				if (contactId != null) {
					Intent editIntent = new Intent(Intent.ACTION_EDIT);
					// contactId is parsed as a long here. Edit mode is set only when the ID is
					// non-null and not "-1".
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId));
					editIntent.setData(uri);
					startActivity(editIntent);
				}
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts_details);
		context = this;
		// 监听界面刷新的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garveren.call_record");

		// Registered once per instance; onDestroy unregisters it.
		registerReceiver(connectionReceiver, filter);

		titleText = (TextView) findViewById(R.id.content_id);
		titleText.setText(getString(R.string.contact_details));

		avatarImage = (ImageView) findViewById(R.id.avatar_image);

		// 姓名
		itemName = getIntent().getStringExtra("item_name");
		// 电话号码
		itemPhone = getIntent().getStringExtra("item_phone");// 电话号码
		// 获取入口
		entrance = getIntent().getStringExtra("entrance");

		findViewById(R.id.make_money_bt).setOnClickListener(this);
		findViewById(R.id.creater_shortcut_bt).setOnClickListener(this);

		phoneNameText = (TextView) findViewById(R.id.phone_name);
		// Falls back to the phone number when the name extra is null or empty.
		phoneNameText.setText((itemName != null && itemName.length() > 0) ? itemName : itemPhone);

		findViewById(R.id.detail_bt).setOnClickListener(this);
		findViewById(R.id.record_bt).setOnClickListener(this);

		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		rightButtonLayout = (LinearLayout) findViewById(R.id.set_right_btn);
		rightButtonLayout.setOnClickListener(this);

		rightIcon = (ImageView) findViewById(R.id.right_icon);
		phoneListLayout = (LinearLayout) findViewById(R.id.list_phone);

		callRecordList = (ListView) findViewById(R.id.call_record_list);

		// Must run after every view above has been found, because it writes to avatarImage,
		// rightIcon and rightButtonLayout.
		populatePhones(phoneListLayout);

		if (phoneNumbers != null && phoneNumbers.length > 0)
			setupCallRecords(phoneNumbers);

	}

	@Override
	public void onResume() {
		// Hides the soft keyboard on every resume, before the superclass call.
		AppUtils.hideKeyboard(this);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(connectionReceiver);
	}
}
