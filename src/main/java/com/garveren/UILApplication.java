/*
 * Configures and starts the Universal Image Loader singleton, either from this Application's
 * onCreate or through the static helper that GarverenApplication calls.
 */
package com.garveren;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UILApplication extends Application {

	  /**
	   * Static so GarverenApplication.onCreate can run the same setup with its own instance as the
	   * context.
	   */
	  public static void initImageLoader(Context context) {
	        // Sets a lowered thread priority (3), one cached size per image in memory, MD5-hashed
	        // disk cache file names, and last-in-first-out task order so the newest requests load
	        // first. Debug logs are written.
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	                .threadPriority(3)
	                .denyCacheImageMultipleSizesInMemory()
	                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
	                .tasksProcessingOrder(QueueProcessingType.LIFO)
	                .writeDebugLogs()
	                .build();
	        // Initialize ImageLoader with configuration.
	        ImageLoader.getInstance().init(config);
	    }
	  
	  
	    @Override
	    public void onCreate() {
	        super.onCreate();
	        initImageLoader(getApplicationContext());
	    }
	  	
	    
	  
	
}
