/*
 * Maps a finger on the letter index to a letter. On down or move, it finds the child of
 * activity.letterListLayout whose hit rectangle contains the touch point and passes that child to
 * activity.onLetterSelected.
 */
package com.garveren.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ContactsListTouchListener implements View.OnTouchListener {
	final ContactsActivity activity;
	
	ContactsListTouchListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int num = activity.letterListLayout.getChildCount();
		int x = (int)motionEvent.getX();
		int y = (int)motionEvent.getY();
		Rect rec = new Rect() ;
		view.getHitRect(rec);
		
		// on move or down, select the letter under the finger
		if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			for(int i=0; i<num; i++) {
				View vw = activity.letterListLayout.getChildAt(i);
				vw.getHitRect(rec);
				if(rec.contains(x, y)) {
					activity.onLetterSelected(vw);
					// Returning true consumes the event once a letter is hit; a point outside
					// every letter returns false instead.
					return true;
				}
			}
			return false;
		} else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			for(int i=0; i<num; i++) {
				View vw = activity.letterListLayout.getChildAt(i);
				vw.getHitRect(rec);
				if(rec.contains(x, y)) {
					activity.onLetterSelected(vw);
					return true;
				}
			}
			return false;
		} else if(motionEvent.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		return false;
	}
}
