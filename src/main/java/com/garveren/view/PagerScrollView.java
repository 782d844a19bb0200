/*
 * ScrollView that intercepts a touch stream only when its own interception logic and a gesture
 * detector driven by ScrollGestureListener both agree. Because && short-circuits, the detector
 * sees an event only when ScrollView would intercept it.
 */
package com.garveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {

	private GestureDetector gestureDetector;
	boolean allowIntercept = true;

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this));
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// allowIntercept goes back to true on every ACTION_UP, whatever the gesture did.
		if (ev.getAction()==MotionEvent.ACTION_UP ) {
			allowIntercept = true;			
		}
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
	
}
