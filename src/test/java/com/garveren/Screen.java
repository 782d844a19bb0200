/*
 * Gathers the texts a user would read, walking the view tree depth first from the window's decor
 * view, and renders the same tree to a PNG file. Drawing needs a laid-out tree, so writePng lays
 * out a phone-sized window first when the view has no size yet.
 */
package com.garveren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a person sees of a screen: its visible texts, and a picture of it. */
public class Screen {

	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view cuts off its whole subtree, children included.
		if (!view.isShown()) {
			return;
		}
		// Buttons and other TextView subclasses count too; empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Lays the view's whole screen out on a phone-sized 480 x 800 window. */
	public static void layout(View view) {
		View root = view.getRootView();
		// EXACTLY forces the root to 480 by 800 whatever its layout asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	public static void writePng(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A width of zero means the tree has not been laid out, which the bitmap size below needs.
		if (root.getWidth() == 0) {
			layout(root);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		// PNG is lossless, so the quality value of 100 has no effect on the picture.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
