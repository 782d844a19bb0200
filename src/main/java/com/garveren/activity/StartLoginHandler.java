/*
 * Drives the login screen's flow. Message 2 hides the login and register buttons, shows progress
 * and posts message 1. Message 1 checks the network and then runs LoginTask on a new thread.
 * Message 3 opens the main activity with the phone and finishes this one. Codes 10001, 10004,
 * 10005 and 10010, and any unknown code, show a message in loadingView and bring the two buttons
 * back so the user can try again.
 */
package com.garveren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.defaults.NetworkUtils;

class StartLoginHandler extends Handler
{
	final StartLoginActivity activity;
	
	StartLoginHandler( StartLoginActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 10001:
				activity.loadingView.showMessage( activity.getString( R.string.user_name_error ), Toast.LENGTH_SHORT );
				activity.loginButton.setVisibility( View.VISIBLE );
				activity.registerButton.setVisibility( View.VISIBLE );
				break;
			case 10004:
				activity.loadingView.showMessage( activity.getString( R.string.user_name_there ), Toast.LENGTH_SHORT );
				activity.loginButton.setVisibility( View.VISIBLE );
				activity.registerButton.setVisibility( View.VISIBLE );
				break;
			case 10005:
				activity.loadingView.showMessage( activity.getString( R.string.user_pwd_simple ), Toast.LENGTH_SHORT );
				activity.loginButton.setVisibility( View.VISIBLE );
				activity.registerButton.setVisibility( View.VISIBLE );
				break;
			case 10010:
				activity.loadingView.showMessage( activity.getString( R.string.frozen_account ), Toast.LENGTH_SHORT );
				activity.loginButton.setVisibility( View.VISIBLE );
				activity.registerButton.setVisibility( View.VISIBLE );
				break;
			case 1:
				// With no network the buttons come back and no login thread starts.
				if ( !NetworkUtils.isNetworkAvailable( activity.context ) )
				{
					activity.loadingView.showMessage( activity.getString( R.string.not_network_connon_msg ), Toast.LENGTH_SHORT );
					activity.loginButton.setVisibility( View.VISIBLE );
					activity.registerButton.setVisibility( View.VISIBLE );
					break;
				}
				
				// The login call runs off this handler's thread.
				Thread thread = new Thread( new LoginTask( this ) );
				thread.start();
				break;
			case 2:
				activity.loginButton.setVisibility( View.GONE );
				activity.registerButton.setVisibility( View.GONE );
				activity.showProgress( activity.getString( R.string.welcome_loading_login ) );
				// This is queued as a separate message, so message 1 runs after this one returns.
				sendEmptyMessage( 1 );
				break;
			case 3:
				Intent intent = new Intent( activity, GarverenMainActivity.class );
				// A null phone is sent as an empty string, so the extra is always present.
				intent.putExtra( "phone", activity.phone == null ? "" : activity.phone );
				activity.startActivity( intent );
				activity.finish();
				break;
			default:
				// Any unlisted code lands here, including failure codes not named above.
				activity.loadingView.showMessage( activity.getString( R.string.system_error ), Toast.LENGTH_SHORT );
				activity.loginButton.setVisibility( View.VISIBLE );
				activity.registerButton.setVisibility( View.VISIBLE );
				break;
		}
	}
}
