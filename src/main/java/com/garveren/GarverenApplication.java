/*
 * Keeps a static reference to the running application, starts the app's service with a
 * package-scoped intent, and sets up the shared image loader at startup.
 */
package com.garveren;

import android.app.Application;
import android.content.Intent;

public class GarverenApplication extends Application {

	public static GarverenApplication instance;

	public static GarverenApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Intent i = new Intent("com.garveren.service.intent");
		i.setPackage(getPackageName());
		startService(i);

		UILApplication.initImageLoader(GarverenApplication.instance);

	}

}
