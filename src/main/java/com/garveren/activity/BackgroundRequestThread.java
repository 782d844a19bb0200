/*
 * Worker thread that loads contacts through ContactsManager, using the context of the owning
 * handler's activity.
 */
package com.garveren.activity;

import unnamed.ContactsManager;

class BackgroundRequestThread extends Thread
{
	final ContactsHandler owner;
	
	BackgroundRequestThread( ContactsHandler owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		ContactsManager.loadContacts( owner.activity.context );
	}
}
