/*
 * Bitmap and file helpers: wrapping a bitmap in a drawable, clipping it to rounded corners,
 * writing a string gzip-compressed to a file, and exporting a bitmap as PNG into the storage
 * directory. The methods share no state. Most report failure by returning null or false;
 * gzipToFile instead throws on I/O errors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ImageUtils {
	
	public static Drawable toDrawable(Bitmap bitmap){
		if(bitmap!=null){
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			return drawable;
		}
		// Null input yields null rather than an empty drawable.
		return null;
	}
	
	/**
	 * 将图片变成圆角
	 * 
	 * @param bitmap
	 *            需要修改的图片
	 * @param px
	 *            圆角的弧度
	 * @return 圆角图片
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int px) {
	    Bitmap output = null; 
	    try
		{
	    	if(bitmap != null){
	    		// The output matches the input size; ARGB_4444 keeps an alpha channel so the
	    		// clipped corners can stay transparent, at reduced colour depth.
	    		output = Bitmap .createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config .ARGB_4444);
	    		Canvas canvas = new Canvas(output);

	    		final int color = 0xff424242;
	    		final Paint paint = new Paint();
	    		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    		final RectF rectF = new RectF(rect);
	    		final float roundPx = px;

	    		paint.setAntiAlias(true);
	    		// Clears to fully transparent first, so everything outside the rounded rectangle
	    		// stays see-through.
	    		canvas.drawARGB(0, 0, 0, 0);
	    		paint.setColor(color);
	    		// This opaque rounded shape is only a mask; its colour is never visible because
	    		// the next draw replaces it.
	    		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
	    		// SRC_IN keeps source pixels only where the mask already has alpha, which cuts the
	    		// bitmap to the rounded shape.
	    		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode .SRC_IN));
	    		canvas.drawBitmap(bitmap, rect, rect, paint);
	    	}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			// The input is always recycled, even on failure, so callers must not draw or reuse it
			// afterwards; if an exception occurred, output may be null or only partly drawn.
			if(bitmap != null){
				bitmap.recycle();
			}
		}
 
		return output;
	}
	
	/**
	 * Null or empty content returns false without creating a file; otherwise the file at
	 * absolutePath is overwritten with the gzip-compressed UTF-8 bytes.
	 */
	public static boolean gzipToFile(String content, String absolutePath) throws IOException {
		if(content==null || content.length()==0)
			return false;
		FileOutputStream fos = new FileOutputStream(absolutePath);
		GZIPOutputStream gzipOut = new GZIPOutputStream(fos);
		byte[] startByte = content.getBytes("utf-8");
		byte[] endByte = new byte[1024];
		int length = startByte.length;
		// Writes in 1024-byte slices: for 2500 bytes, i = 0 and i = 1024 write full slices and i =
		// 2048 writes the remaining 452; content under 1024 bytes is written in one call and the
		// loop ends after i = 0.
		for (int i = 0; i < length; i=i+endByte.length) {
			if (length < endByte.length) {
				gzipOut.write(startByte, 0, length);
			} else if (length - i < endByte.length) {
				gzipOut.write(startByte, i, length - i);
			} else {
				gzipOut.write(startByte, i, endByte.length);
			}
		}
		// Closing the gzip stream writes its trailer, so it must happen before the underlying
		// stream is closed.
		gzipOut.close();fos.close();
		return true;
	}
	
	public static boolean saveAsPng(Bitmap bm){
		FileOutputStream fos = null;
		// Always writes the same fixed file name in the storage directory, replacing any earlier
		// export.
		File file = new File(UserStore.getStorageDirectory()+"/HYDX.png");
		try{
			// A failure to create the file is ignored; opening the stream below reports the real
			// error by returning false.
			file.createNewFile();
		}
		catch(IOException e){
		}
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// PNG is lossless, so the quality value has no effect; the return value is whether
		// encoding succeeded, and the flush and close below do not change it.
		boolean saved = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}
}
