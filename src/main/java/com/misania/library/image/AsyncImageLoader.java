/*
 * Loads a Drawable by URL, with an in-memory cache of soft references keyed by URL. loadDrawable
 * answers from the cache while the entry is still reachable. Otherwise it starts a thread that
 * fetches the image and posts it to a Handler, which caches it and passes it to the caller's
 * ImageCallBack.
 */
package com.misania.library.image;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	
	/**
	 * Returns the cached Drawable or null, and on null the image comes later through the callback.
	 * The Handler is built without a Looper argument, so the calling thread must have a Looper.
	 * The cache map is then read and written only on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public Drawable loadDrawable(final String imageUrl, final ImageCallBack callback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {		
				SoftReference<Drawable> softReference = new SoftReference<Drawable>((Drawable)message.obj);
				imageCache.put(imageUrl, softReference); 		
				callback.obtainImage(softReference.get(), imageUrl);
				super.handleMessage(message);
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = getDrawableFromServer(imageUrl);
				Message message = handler.obtainMessage();
				message.what = 0;	
				message.obj = drawable;
				handler.sendMessage(message);
			}
		}).start();
		return null;
	}

	/**
	 * Returns null on any failure. That null is still cached and passed to the callback, and the
	 * next lookup reloads because the soft reference yields null.
	 */
	public Drawable getDrawableFromServer(String url) {
		Drawable drawable = null;
		InputStream inputStream = null;
		try {
			URL request = new URL(url);
			inputStream = (InputStream) request.getContent();
			drawable = Drawable.createFromStream(inputStream, "src");
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
	interface ImageCallBack {
		public void obtainImage(Drawable drawable, String imadeUrl);
	}

}
