/*
 * Turns a server JSON payload into a dialog and tracks which alert version the user has seen.
 * showAlert fills an instance from the payload and shows it only when a message is present. The
 * positive button goes to AlertClickListener and the negative one to NoOpClickListener.
 * applyAlertVersion compares the payload's version with the one kept in UserSession, then enables
 * or disables alerts and saves.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.garveren.AppLogger;
import com.garveren.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogInfo
{
	private String message = "";
	private String title = "";
	private String target = "";
	private String actionType = "";
	String buttonText = "";
	private int alertId = 0;

	/**
	 * Missing keys keep their empty defaults, and a null payload shows nothing. A JSONException
	 * stops parsing partway, but fields read before it stay set, and the dialog is still shown if
	 * a message was read.
	 */
	public static void showAlert(Context context, JSONObject data)
	{
		AlertDialogInfo alertInfo = new AlertDialogInfo();
		if(data != null)
		{
			try
			{
				if(data.has("txt"))
				{
					alertInfo.setMessage(data.getString("txt"));
				}
				if(data.has("title"))
				{
					alertInfo.setTitle(data.getString("title"));
				}
				if(data.has("bid"))
				{
					alertInfo.setAlertId(data.getInt("bid"));
				}
				if(data.has("btn"))
				{
					// The button arrives as a JSON object encoded inside a string, so it is parsed
					// a second time.
					JSONObject btnInfo = new JSONObject(data.getString("btn"));
					if(btnInfo.has("to"))
					{
						alertInfo.setTarget(btnInfo.getString("to"));
					}
					if(btnInfo.has("type"))
					{
						alertInfo.setActionType(btnInfo.getString("type"));
					}
					if(btnInfo.has("btntxt"))
					{
						alertInfo.setButtonText(btnInfo.getString("btntxt"));
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		// An alert with no text is never displayed, whatever its button fields hold.
		if(alertInfo.getMessage() != null && alertInfo.getMessage().length() > 0)
		{
			showAlertDialog(alertInfo, context);
		}
	}

	private static void showAlertDialog(AlertDialogInfo alert, Context context)
	{
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle(alert.getTitle())
		.setMessage(alert.getMessage())
		.setCancelable(true)
		.setIcon(R.drawable.icon)
		.setPositiveButton(alert.getButtonText(), new AlertClickListener(alert, context))
		.setNegativeButton(context.getString(R.string.ok), new NoOpClickListener())
		.create();
		dialog.show();
	}

	/**
	 * Example: with stored version 3, a payload with ver 5 enables alerts and stores 5; a later
	 * payload with ver 5 disables them. Without alertmsg or ver, UserSession is neither changed
	 * nor saved.
	 */
	public static void applyAlertVersion(JSONObject jsonObj)
	{
		if(jsonObj != null && jsonObj.has("alertmsg"))
		{
			try
			{
				String alertmsg = jsonObj.getString("alertmsg");
				// alertmsg holds a JSON object as a string, not as a nested object.
				JSONObject json = new JSONObject(alertmsg);
				if(json.has("ver"))
				{
					int ver = json.getInt("ver");
					AppLogger.log("ver-->" + ver + " ,UserData.getInstance().getAlerVer()-->" + UserSession.getInstance().getVerAlert());
					if(UserSession.getInstance().getVerAlert() < ver)
					{
						UserSession.getInstance().setAlertEnabled(true);
						UserSession.getInstance().setVerAlert(ver);
					}
					else
					{
						UserSession.getInstance().setAlertEnabled(false);
					}
					UserSession.getInstance().saveToPrefs();
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public String getMessage()
	{
		return message;
	}

	public void setAlertId(int alertId)
	{
		this.alertId = alertId;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public String getActionType()
	{
		return actionType;
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	public String getButtonText()
	{
		return buttonText;
	}

	public void setButtonText(String buttonText)
	{
		this.buttonText = buttonText;
	}
}
