/*
 * Resolves a Bitmap for a URL through three levels: a soft-reference memory cache keyed by URL,
 * then a local file read through FileStore, and last a download. The download runs through
 * HttpClientHepler, which saves the file under localPath and messages a Handler. The Handler then
 * rereads the file, caches it and calls the ImageCallBack.
 */
package com.misania.library.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.misania.library.datastore.FileStore;
import com.misania.library.http.HttpClientHepler;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader2 {
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(final String imageUrl, final String localPath, final ImageCallBack callback,final Context context) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		
		final Bitmap localBitmap = FileStore.GetImageFromLocal(context, localPath);
		if(localBitmap!=null){				
			SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(localBitmap);
			imageCache.put(imageUrl, softReference); 
			return softReference.get();
		}
		
		final Handler handler = new Handler() {
			// message.what is not checked, so after a failed download the callback receives
			// whatever the reread returns, which may be null.
			public void handleMessage(Message message) {		
				Bitmap bitmap = FileStore.GetImageFromLocal(context, localPath);		
				SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
				imageCache.put(imageUrl, softReference); 		
				callback.obtainImage(softReference.get(), imageUrl);
				super.handleMessage(message);
			}
		};
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				// HttpClientHepler starts its own thread, so this outer thread only creates and
				// launches it.
				HttpClientHepler hcHepler = new HttpClientHepler();
				hcHepler.GetImageFromServer2Local(context, handler, imageUrl, localPath);
			}
		}).start();			
		return null;
	}
	
	public interface ImageCallBack {
		public void obtainImage(Bitmap bitmap, String imageUrl);
	}

}
