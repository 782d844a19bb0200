/*
 * Scrolls its text horizontally as a marquee, moving the scroll offset 2 pixels every 15 ms from a
 * Runnable posted to itself. The text width is measured on the first draw after each setText, and
 * the loop runs until the static stopped flag, shared by every instance, is set.
 */
package com.garveren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView implements Runnable{

	public static boolean stopped = false;
	private int offset;
	private int textWidth;
	private boolean measured = false;
	
	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void measureTextWidth(){
		textWidth = (int)getPaint().measureText(getText().toString());
	}
	
	public void startScroll(){
		stopped = false;
		// Removing pending posts first keeps a repeated call from running two loops at once.
		removeCallbacks(this);
		post(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!measured){
			measureTextWidth();
			measured = true;
		}
	}
	
	@Override
	public void run() {
		offset += 2;
		scrollTo(offset, 0);
		if(!stopped){
			// Once the whole text has scrolled past, the view jumps to minus its width so the text
			// re-enters from the right; for example, width 300 and text width 500 jump from 500 to
			// -300.
			if(getScrollX() >= textWidth){
				scrollTo(-getWidth(), 0);
				offset = -getWidth();
			}
			postDelayed(this, 15);
		}
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		measured = false;
	}
}
