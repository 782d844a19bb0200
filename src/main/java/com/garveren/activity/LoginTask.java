/*
 * Runnable that logs in with the start activity's stored user name and password, passing the
 * activity itself as the last argument.
 */
package com.garveren.activity;

import unnamed.LoginUtils;

class LoginTask implements Runnable
{
	final StartLoginHandler handler;

	LoginTask( StartLoginHandler handler )
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		LoginUtils.login( handler.activity.context,
				handler.activity.userName, handler.activity.password,
				handler.activity );
	}
	
}
