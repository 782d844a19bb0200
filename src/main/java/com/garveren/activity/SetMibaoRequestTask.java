/*
 * Posts the chosen security setting to user/set_verify and reports through the activity's handler.
 * The static emailMode flag picks the body: the email alone, or the question plus the answer. On
 * result 0 it records which kind was set, the problem flag for email or the mibao-enabled flag for
 * questions, then sends message 1; other results, including a missing one, are mapped by
 * LoginUtils.mapResultCode.
 */
package com.garveren.activity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;

import unnamed.AppUtils;
import unnamed.HttpUtil;
import unnamed.LoginUtils;

class SetMibaoRequestTask implements Runnable
{	
	final SettingMibaoActivity activity;
	
	SetMibaoRequestTask( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		StringBuilder sb = new StringBuilder();				
		if ( SettingMibaoActivity.emailMode  )
		{
			sb.append( "&email=" ).append( URLEncoder.encode( activity.email ) );
		}
		else
		{
			sb.append( "&question=" ).append( URLEncoder.encode( activity.question ) );
			sb.append( "&answer=" ).append( URLEncoder.encode( activity.answer ) );
		}
		JSONObject json = null;
		try
		{
			String urlStr = baseUrl + "user/set_verify";
			
			
			// -1 marks a null response or one without result, so it falls into the mapped failure
			// branch.
			int result = -1;						
			json = HttpUtil.postJson( activity.activity, urlStr, sb.toString() );
			if ( json != null && json.has( "result" ) )
			{
				result = json.getInt( "result" );
			}
			
			if ( result == 0 )
			{
				if ( SettingMibaoActivity.emailMode )
				{
					AppUtils.setUserProblemFlag( true );
				}
				else
				{
					AppUtils.setUserMibaoEnabled( true );
				}
				activity.handler.sendEmptyMessage( 1 );
			}
			else
			{
				activity.handler.sendEmptyMessage( LoginUtils.mapResultCode( result ) );
			}
			
			AppLogger.log( "setMibaoHttp json-->" + json  + " , url-->" + urlStr.toString() );
		}
		catch ( JSONException e )
		{
			// A bad result field is only printed, and the handler gets no message.
			e.printStackTrace();
		}
	}
}
