/*
 * Handles the positive button of a server alert by acting on the alert's action type. "update"
 * starts an UpdateDownloader on the target. "href" opens WebViewActivity on the target URL, titled
 * with the button text. Any other type, including the default empty string, does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garveren.settings.WebViewActivity;

class AlertClickListener implements DialogInterface.OnClickListener
{
	private final AlertDialogInfo alert;
	private final Context context;

	AlertClickListener(AlertDialogInfo alert, Context context)
	{
		this.alert = alert;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(alert.getActionType().equals("update"))
		{
			new UpdateDownloader().startDownload(alert.getTarget(), context);
		}
		else if(alert.getActionType().equals("href"))
		{
			Intent myIntent = new Intent(context, WebViewActivity.class);
			myIntent.putExtra("type_web", -1);
			myIntent.putExtra("name", alert.buttonText);
			myIntent.putExtra("url", alert.getTarget());
			context.startActivity(myIntent);
		}
	}
}
