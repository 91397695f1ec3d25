/*
 * Decodes images from files, raw resources or byte arrays at reduced size to limit memory use.
 * Each decoder first asks a CalculateResizing overload for a sample size. Those overloads decode
 * only the bounds, then getOptionsSampleSize turns the source and target sizes into one integer
 * factor, which the full decode uses.
 */
package com.misania.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {
	/**
	 * Returns null when decoding fails, including on OutOfMemoryError, which is caught here.
	 */
	public static Bitmap getThumBitmap(String filePath, int preWidth, int preHeigth){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = CalculateResizing(filePath, preWidth, preHeigth);
	    opts.inJustDecodeBounds = false;
	    Bitmap bitmap = null;
	    try {
	       bitmap = BitmapFactory.decodeFile(filePath, opts);
	    } catch (OutOfMemoryError err) {
	    	err.printStackTrace();
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }

	    return bitmap;
	}
	public static Bitmap getImageThumbnail(String imagePath, int width,int height) {
	    Bitmap bitmap = null;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = CalculateResizing(imagePath, width,height);
	    bitmap = BitmapFactory.decodeFile(imagePath, options);
	    // The sampled bitmap is usually still larger than the target, so extractThumbnail scales
	    // and center-crops it to exactly width by height and recycles the intermediate bitmap.
	    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
	            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	    return bitmap;
	}
	public static Bitmap GetBitmapDecodeStream(Context context,int resourceId,int newWidth,int newHeight){
		InputStream is = context.getResources().openRawResource(resourceId);
		byte[] data;
		try {
			// The raw stream is read fully into memory because the bytes are decoded twice, once
			// for bounds and once for pixels, and a stream can't be rewound for that.
			data = getInputStreamBytes(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, halving the decoded size at the cost
		// of alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = CalculateResizing(data, newWidth, newHeight);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		return bitmap;
	}
	public static Bitmap GetBitmapDecodeResource(Context context,int resourceId,int newWidth,int newHeight){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = CalculateResizing(context, resourceId, newWidth, newHeight);
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(),resourceId,opt);
	}
	
	
	
	public static int CalculateResizing(String iconPath,int newWidth,int newHeight){
		int inSampleSize = 1;
		// A zero target in either dimension skips the bounds decode and keeps factor 1, which also
		// avoids dividing by zero below.
		if( newWidth!=0 && newHeight!=0){
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(iconPath,opt2);
			inSampleSize = getOptionsSampleSize(opt2.outWidth,opt2.outHeight,newWidth,newHeight);
		}	
		return inSampleSize;
	}
	
	public static int CalculateResizing(Context context,int resourceId,int newWidth,int newHeight){
		int inSampleSize = 1;
		if( newWidth!=0 && newHeight!=0){
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(),resourceId,opt2);
			inSampleSize = getOptionsSampleSize(opt2.outWidth,opt2.outHeight,newWidth,newHeight);
		}	
		return inSampleSize;
	}
	
	public static int CalculateResizing(byte[] data,int newWidth,int newHeight){
		int inSampleSize = 1;
		if( newWidth!=0 && newHeight!=0){
			BitmapFactory.Options opt2 = new BitmapFactory.Options();
			opt2.inPreferredConfig = Bitmap.Config.RGB_565; 
			opt2.inPurgeable = true;
			opt2.inInputShareable = true;
			opt2.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data,0, data.length,opt2);
			inSampleSize = getOptionsSampleSize(opt2.outWidth,opt2.outHeight,newWidth,newHeight);
		}	
		return inSampleSize;
	}
	
	public static int getOptionsSampleSize(int outWidth,int outHeight,int newWidth, int newHeight) {
        // Each ratio is the int quotient passed through ceil. For example, a 1000x800 source with
        // a 300x300 target gives 3 and 2, and the larger, 3, is returned. The decoder may round a
        // factor that is not a power of two down.
        int radioWidth = (int) Math.ceil(outWidth / newWidth);
        int radioHeight = (int) Math.ceil(outHeight / newHeight);
        if (radioWidth <= 1 && radioHeight <= 1) {
            return 1;
        } else if (radioWidth <= radioHeight) {
            return radioHeight;
        } else {
            return radioWidth;
        }
    }
	
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, and leaves the input stream open for the
	 * caller to close.
	 */
	public static byte[] getInputStreamBytes(InputStream is) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		
		while ((len = is.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		return outstream.toByteArray();
	}

}
