/*
 * Shares the allowIntercept flag with PagerScrollView. Here it is only ever cleared; it is set
 * back outside this class.
 */
package com.garveren.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets PagerScrollView take a gesture only while it moves at least as much up or down as sideways;
 * once it turns sideways it stays with the child (a pager) until the finger lifts.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PagerScrollView view;

	ScrollGestureListener(PagerScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (view.allowIntercept) {
			// Once false it stays false, because it is only re-checked while true. E.g. distanceX
			// 12 and distanceY 5 clear it.
			view.allowIntercept = Math.abs(distanceY) >= Math.abs(distanceX);
		}
		return view.allowIntercept;
	}
}
