/*
 * Confirms clearing the call history. It deletes every record, calls RecordUploader with a null
 * argument, then broadcasts the record action from the fragment's activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

class ClearRecordListener implements DialogInterface.OnClickListener
{
	final DialogOwner deleteDialogFragment;

	ClearRecordListener(DialogOwner dialogFragment)
	{
		deleteDialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CallRecordManager.getInstance().deleteAllRecords();
		RecordUploader.upload(deleteDialogFragment.fragment.getActivity(), (String) null);
		deleteDialogFragment.fragment.getActivity().sendBroadcast(new Intent("com.garveren.record"));
	}
}
