/*
 * Shows the call log in a list backed by a CallRecordAdapter, with a loading dialog until records
 * arrive. onCreate creates the adapter and registers the DialReceiver, and onDestroy unregisters
 * it. onCreateView builds the view once and returns the same view afterwards, wiring the title, a
 * right button with a DialogOwner and the list's scroll listener.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.defaults.DefaultsState;

/**
 * 拨号记录 列表
 */
public class CallRecordFragment extends Fragment {

	private View contentView;
	private ProgressDialog progressDialog;
	ListView listView;
	/**
	 * Public and static, so one value is shared by every instance and can be read or changed from
	 * other classes.
	 */
	public static int pageSize = 50;
	CallRecordAdapter adapter;
	LinearLayout rightButton;
	/**
	 * One receiver per fragment, created with the fragment itself. Registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new DialReceiver(this);
	TextView titleText;

	// 显示进度条
	private void showProgressDialog() {
		// The dialog is created once and reused; each call sets it up again and shows it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在努力加载中，请耐心等候...");
		progressDialog.show();
	}

	// 取消进度条
	final void dismissProgressDialog() {
		// Does nothing if the dialog was never created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new CallRecordAdapter(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garveren.dial");
		// Listens for "com.garveren.dial" broadcasts, registered against the hosting activity.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// contentView is kept across view recreation, so this setup runs only the first time.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.activity_callrecord, null);
			showProgressDialog();

			rightButton = (LinearLayout) contentView
					.findViewById(R.id.set_right_btn);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new DialogOwner(this));

			titleText = (TextView) contentView.findViewById(R.id.content_id);
			titleText.setText(getResources().getString(R.string.callrecord));

			listView = (ListView) contentView
					.findViewById(R.id.callrecord_listview);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new ListScrollListener(this));

			// If cached entries already exist, the dialog is hidden and the list filled at once;
			// else the service loads them again and its "com.garveren.dial" hides it.
			if (adapter != null) {
				if (DefaultsState.cachedEntries.size() > 0) {
					dismissProgressDialog();
					adapter.loadRecords();
					adapter.notifyDataSetChanged();
				} else {
					getActivity().sendBroadcast(new Intent("com.garveren.record"));
				}
			}
		}
		// A reused view may still be attached to an earlier parent; detaching it lets the caller
		// add it again, since Android refuses a view that already has a parent.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

}
