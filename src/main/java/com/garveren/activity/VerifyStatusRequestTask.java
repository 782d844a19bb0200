/*
 * Fetches the user's security status from user/get_verify_status and stores it locally before
 * telling the activity's handler. On result 0, the email and question fields, when present, set
 * the problem flag and the mibao-enabled flag: 1 means true and any other number means false.
 * Message 4 is then sent. Other results, including a missing one, go through
 * LoginUtils.mapResultCode.
 */
package com.garveren.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;

import unnamed.AppUtils;
import unnamed.HttpUtil;
import unnamed.LoginUtils;

class VerifyStatusRequestTask implements Runnable
{

	final SettingMibaoActivity activity;
	
	VerifyStatusRequestTask( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		JSONObject json = null;
		try
		{
			String urlStr = baseUrl + "user/get_verify_status";
			int result = -1;						
			json = HttpUtil.getJson( activity.activity, urlStr );
			if ( json != null && json.has( "result" ) )
			{
				result = json.getInt( "result" );
			}
			
			if ( result == 0 )
			{
				// An absent field leaves the stored flag as it was; for example, a reply with only
				// question updates just the mibao flag.
				if ( json.has( "email" ) )
				{
					int emailStatus = json.getInt( "email" );
					if ( emailStatus == 1 )
					{
						AppUtils.setUserProblemFlag( true );
					} 
					else
					{
						AppUtils.setUserProblemFlag( false );
					}
				}
					
				if ( json.has( "question" ) )
				{
					int questionStatus = json.getInt( "question" );
					
					if ( questionStatus == 1 )
					{
						AppUtils.setUserMibaoEnabled( true );
					}
					else
					{
						AppUtils.setUserMibaoEnabled( false );
					}
				}
				
				activity.handler.sendEmptyMessage( 4 );
			}
			else
			{
				activity.handler.sendEmptyMessage( LoginUtils.mapResultCode( result ) );
			}
			
			AppLogger.log( "getVerifyStatus json-->" + json  + " , url-->" + urlStr.toString() );
		}
		catch ( JSONException e )
		{
			// A JSON error here skips the handler message and the log line.
			e.printStackTrace();
		}
	}

}
