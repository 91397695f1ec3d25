/*
 * Loads Drawables by URL, returning a cached one at once or fetching it on a background thread and
 * delivering it later through ImageCallBack. The cache maps each URL to a SoftReference, so the
 * garbage collector may drop images under memory pressure. loadDrawable returns null whenever it
 * starts a fetch, and the result arrives through a Handler on the calling thread.
 */
package com.android.image;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {  
	  
	interface ImageCallBack {  
		public void obtainImage(Drawable imageDrawable, String imageUrl);  
	}     
	//软引用map
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();  
	
	@SuppressLint("HandlerLeak") 
	public Drawable loadDrawable(final String imageUrl,final ImageCallBack callback) { 
		//查找缓存
		if (imageCache.containsKey(imageUrl)) {  
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);  
			Drawable d = softReference.get();  
			if (d != null) {
				return d;
			}  
		}
		// Created on the thread calling loadDrawable, which therefore needs a Looper; the callback
		// then runs on that thread, so it can update views.
		final Handler handler = new Handler() { 
			public void handleMessage(Message msg) {  
				// A failed download gives a null obj, which is cached and passed on; the next call
				// refetches because get() returns null.
				SoftReference<Drawable> softReference = new SoftReference<Drawable>((Drawable) msg.obj);
				imageCache.put(imageUrl, softReference);
				Drawable d = softReference.get();  
				callback.obtainImage(d,imageUrl);  
				super.handleMessage(msg);  
			}  
		};
		//从网络获取图片
		new Thread(new Runnable() {  
			public void run() {  
				Drawable drawable = getDrawableFromServer(imageUrl);
				Message msg = handler.obtainMessage();  
				msg.what = 0;
				msg.obj = drawable;  
				handler.sendMessage(msg);  
			}  
		}).start();  
		// Null tells the caller the image is still pending and will arrive through the callback.
		return null;  
	}  
/**
 * Opens the URL via getContent, decodes the stream and returns null on any exception, closing the
 * stream in every case.
 */
public Drawable getDrawableFromServer(String url) {
	Drawable drawable = null;
	InputStream i = null;
	try {

		URL m = new URL(url);
		i = (InputStream) m.getContent();
		drawable = Drawable.createFromStream(i, "src");

	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (i != null) {
			try {
				i.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	return drawable;
}
}
