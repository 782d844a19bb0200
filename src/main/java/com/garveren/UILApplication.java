package com.garveren;

import android.app.Application;
import android.content.Context;

import unnamed.hf;
import unnamed.hp;
import unnamed.hq;
import unnamed.hs;
import unnamed.ij;

public class UILApplication extends Application {

	  /**
	   * Static so GarverenApplication.onCreate can run the same setup with its own instance as the
	   * context.
	   */
	  public static void initImageLoader(Context context) {
	        hq config = new hs(context)
	                .a(3)
	                .a()
	                .a(new hf())
	                .a(ij.LIFO)
	                .b()
	                .c();
	        // Initialize ImageLoader with configuration.
	        hp.a().a(config);
	    }
	  
	  
	    @Override
	    public void onCreate() {
	        super.onCreate();
	        initImageLoader(getApplicationContext());
	    }
	  	
	    
	  
	
}
