/*
 * Yes goes to ClearRecordListener and no goes to ClearRecordCancelListener, each given this
 * object. The fragment must be attached, because getActivity and getString need it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.garveren.R;

/**
 * The call records tab's right button: asks before clearing all records.
 */
class DialogOwner implements View.OnClickListener {

	final CallRecordFragment fragment;

	DialogOwner(CallRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(fragment.getActivity())
				.setTitle(fragment.getString(R.string.welcome_main_bindmo_title))
				.setMessage("确定清空全部通话记录吗？")
				.setPositiveButton(fragment.getString(R.string.yes), new ClearRecordListener(this))
				.setNegativeButton(fragment.getString(R.string.no), new ClearRecordCancelListener(this))
				.create().show();
	}
}
