/*
 * Shows a searchable, letter-indexed contact list backed by ContactsManager.contactsCopy. onCreate
 * wires the views and listeners, registers a receiver for "com.garveren.contacts.load" and queues
 * a reload runnable on the handler. The search watcher feeds filterContacts, and the letter strip
 * calls onLetterSelected, which scrolls the list and briefly shows a floating letter hint that
 * createHintView adds as its own window. onResume chooses between the list, the empty view and the
 * untouched loading state. onDestroy removes both the hint window and the receiver.
 */
package com.garveren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import unnamed.AppUtils;
import unnamed.ContactListAdapter;
import unnamed.ContactsManager;

public class ContactsActivity extends Activity {

	private LinearLayout backButtonLayout, rightButtonLayout;
	private TextView contentTitle;
	LinearLayout searchDeleteLayout;
	
	private WindowManager windowManager;
	
	private ProgressDialog progressDialog;
    
	Context context;

	EditText searchEditText;
	LinearLayout letterListLayout,noDataLayout,contactsLayout;
	ListView contactList = null;
	TextView letterHintView;

	int unusedCounter;

	ContactListAdapter contactsAdapter = null;

	/**
	 * A single shared instance, so removeCallbacks in onLetterSelected can cancel a pending hide
	 * before scheduling it again.
	 */
	private ContactsHideRunnable hideHintTask = new ContactsHideRunnable(this);

	Handler handler = new ContactsHandler(this);

	private ImageView rightIcon;
	

	private final int typeContacts = 1;

	private final int typeGroups = 2;
	
	
	private LinearLayout introductionLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts);

		context = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garveren.contacts.load");
		// This is undone in onDestroy. The receiver field is set by its initializer during
		// construction, so it is already non-null here.
		context.registerReceiver(contactsLoadReceiver, filter);

		contentTitle = (TextView) findViewById(R.id.content_id);
		contentTitle.setText(context.getString(R.string.phone_content));
		contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setDividerHeight(1);
		searchEditText = (EditText) findViewById(R.id.search_contact_edittext);
		searchEditText.setHintTextColor(Color.parseColor("#DCDCDC"));
		searchDeleteLayout = (LinearLayout) findViewById(R.id.search_contact_delete_layout);

		rightButtonLayout = (LinearLayout) findViewById(R.id.set_right_btn);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		rightIcon.setBackgroundResource(R.drawable.add_icon);
		rightButtonLayout.setVisibility(View.VISIBLE);
		rightButtonLayout.setOnClickListener(new ContactsUpdateClickListener(this));
		
		backButtonLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backButtonLayout.setVisibility(View.VISIBLE);
		backButtonLayout.setOnClickListener(new ContactsBackClickListener(this));
		
		searchDeleteLayout.setOnClickListener(new ContactsClearSearchClickListener(this));

		contactsAdapter = new ContactListAdapter(context);

		contactList.setAdapter(contactsAdapter);
		contactsAdapter.setItems(ContactsManager.contactsCopy, false);

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		searchEditText.addTextChangedListener(new ContactsSearchWatcher(this));
		
		noDataLayout = (LinearLayout) findViewById(R.id.linear_no_data);
		
		introductionLayout = (LinearLayout) findViewById(R.id.introduction_contacts);
		introductionLayout.setOnClickListener(new ContactsRefreshClickListener(this));
		
		contactsLayout = (LinearLayout) findViewById(R.id.contacts_id);
		
		// post defers the reload until after onCreate has returned and the layout is in place.
		handler.post(new ContactsReloadRunnable(this));
	}

	BroadcastReceiver contactsLoadReceiver = new ContactsLoadReceiver(this);

	/**
	 * Precondition: createHintView must have run before a letter other than "*" arrives, since
	 * letterHintView is only assigned there.
	 */
	void onLetterSelected(View view) 
	{

		String currentLetter = ((TextView) view).getText().toString();
		AppLogger.log("mCurrentLetter==" + currentLetter);
		// "*" jumps to the top without showing the hint; the index lookup below still runs and
		// moves the list again if it finds a match.
		if ("*".equals(currentLetter)) 
		{

			contactList.setSelection(0);
		} 
		else 
		{

			letterHintView.setText(currentLetter);
			letterHintView.setVisibility(View.VISIBLE);
		}

		// Cancelling first means rapid letter taps keep the hint visible until 700 ms after the
		// last tap.
		handler.removeCallbacks(hideHintTask);
		handler.postDelayed(hideHintTask, 700);
		int index = AppUtils.findIndexByLetter(contactsAdapter.getItems(),
				currentLetter);

		// -1 means no entry matches that letter, so the list stays where it is.
		if (index != -1) {
			contactList.setSelection(index);
		}
	}

	/**
	 * One dialog is created lazily and reused, so repeated calls don't stack dialogs; a null
	 * message is shown as empty text.
	 */
	void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message == null ? "" : message);
		progressDialog.show();
	}

	final void initListListeners() {

		contactList.setOnTouchListener(new ContactsIdleTouchListener(this));
		contactList.setOnScrollListener(new ContactsScrollListener(this));
	}

	final void createHintView() {
		try {

			LayoutInflater layoutInflater = LayoutInflater.from(context);

			letterHintView = (TextView) layoutInflater.inflate(
					R.layout.list_popup_char_hint, null);
			letterHintView.setVisibility(View.INVISIBLE);

			// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input pass through the
			// overlay to the list beneath, and TRANSLUCENT keeps the area around the letter
			// see-through.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(letterHintView, lp);
		} catch (Exception err) {

			err.printStackTrace();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void setupLetterList() {

		letterListLayout = (LinearLayout) findViewById(R.id.letterList);

		letterListLayout.setOnTouchListener(new ContactsListTouchListener(this));
	}

	/**
	 * Non-empty text goes through the adapter's Filter, which works asynchronously. An empty query
	 * puts the adapter back on the list and reloads the full contactsCopy.
	 */
	public synchronized void filterContacts(CharSequence chars) {

		if (chars.length() > 0) {

			contactsAdapter.getFilter().filter(
					chars);
		} else {

			if (contactsAdapter != null) {

				contactList.setAdapter(contactsAdapter);
				contactsAdapter.setItems(ContactsManager.contactsCopy, true);
			}
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// The hint was added straight to the WindowManager rather than to the layout, so it must
		// be removed here explicitly or its window outlives the activity.
		if (windowManager != null && letterHintView != null) {
			windowManager.removeView(letterHintView);
		}

		if (contactsLoadReceiver != null){
			context.unregisterReceiver(contactsLoadReceiver);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstance) {

		super.onSaveInstanceState(savedInstance);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// There are three outcomes: with contacts present the list shows; with none and
		// ContactsManager.loaded set, the no-data view shows; with none and not yet loaded, the
		// views are left as they are.
		if (ContactsManager.contactsCopy != null && ContactsManager.contactsCopy.size() > 0){
			contactList.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			contactsLayout.setVisibility(View.GONE);
		}else{
			
			if(ContactsManager.loaded){
				contactList.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				contactsLayout.setVisibility(View.GONE);
			}
		}
	}
}
