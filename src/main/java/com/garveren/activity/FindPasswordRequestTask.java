/*
 * Posts a password-recovery request for the activity's phone to the user/get_verify endpoint and
 * reports the outcome through the activity's resultHandler. The static emailMode flag decides the
 * body: email mode sends the email, and question mode sends question, answer and new password. A
 * result of 0 sends message 2, and any other value, including a missing one, goes through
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

class FindPasswordRequestTask implements Runnable
{

	final SettingMibaoActivity activity;

	FindPasswordRequestTask( SettingMibaoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		StringBuilder sb = new StringBuilder();
		// Each field begins with &, so the body starts with an ampersand; URLEncoder.encode with
		// one argument uses the platform default charset.
		sb.append( "&phone=" ).append( URLEncoder.encode( activity.phone ) );		
		if ( SettingMibaoActivity.emailMode  )
		{
			sb.append( "&email=" ).append( URLEncoder.encode( activity.email ) );
		}
		else
		{
			sb.append( "&question=" ).append( URLEncoder.encode( activity.question ) );
			sb.append( "&answer=" ).append( URLEncoder.encode( activity.answer ) );
			sb.append( "&newpwd=" ).append( URLEncoder.encode( activity.password ) );
		}
		JSONObject json = null;
		try
		{
			String urlStr = baseUrl + "user/get_verify";
			
			
			// Stays -1 when the response is null or lacks result, so that case takes the mapped
			// failure branch.
			int result = -1;						
			json = HttpUtil.postJson( activity.activity, urlStr, sb.toString() );
			if ( json != null && json.has( "result" ) )
			{
				result = json.getInt( "result" );
			}
			
			if ( result == 0 )
			{
				activity.resultHandler.sendEmptyMessage( 2 );
			}
			else
			{
				activity.resultHandler.sendEmptyMessage( LoginUtils.mapResultCode( result ) );
			}
			
			AppLogger.log( "findPassWord json-->" + json  + " , url-->" + urlStr.toString() );
		}
		catch ( JSONException e )
		{
			// A malformed result field is only printed, so the handler gets no message in that
			// case.
			e.printStackTrace();
		}
		
	}

}
