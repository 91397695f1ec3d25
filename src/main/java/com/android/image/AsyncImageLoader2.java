/*
 * Loads Bitmaps through three tiers: an in-memory cache of soft references keyed by URL, then a
 * local file at localPath, then a network download. The download runs through HttpClientHepler,
 * which writes the file to localPath; the Handler then decodes that file, caches it and calls
 * ImageCallBack. loadBitmap returns the Bitmap directly on a memory or disk hit and null when it
 * has to download, so callers must handle both paths.
 */
package com.android.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.android.helper.BitmapHelper;
import com.android.helper.FileHelper;
import com.android.http.HttpClientHepler;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader2 {  
	  
	public  interface ImageCallBack {  
		public void obtainImage(Bitmap imageBitmap, String imageUrl);  
	}     
	//软引用map
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();  
	
	@SuppressLint("HandlerLeak") 
	public Bitmap loadBitmap(final String imageUrl,final String localPath, final ImageCallBack callback,final Context context) { 
		//查找缓存
		if (imageCache.containsKey(imageUrl)) {  
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);  
			Bitmap d = softReference.get();  
			if (d != null) {
				return d;
			}  
		}
		
		//从本地获取图片
		if(FileHelper.isHasFileFromLocal(context, localPath)){
			 Bitmap bitmap = BitmapHelper.GetImageFromLocal(context, localPath);
			 if(bitmap!=null){
				 SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);  
				  imageCache.put(imageUrl, softReference);
					return softReference.get();
			 }
		}

		// handleMessage ignores msg.what, so success (5) and failure (6) from HttpClientHepler
		// both lead to a reread of localPath and a callback with whatever that yields.
		final Handler handler = new Handler() { 
			public void handleMessage(Message msg) {  
				 Bitmap bit = BitmapHelper.GetImageFromLocal(context, localPath);
				SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bit);
				imageCache.put(imageUrl, softReference);
				Bitmap bitmap2 = softReference.get();  
				callback.obtainImage(bitmap2,imageUrl);  
				super.handleMessage(msg);  
			}  
		};
		//从网络获取图片
		new Thread(new Runnable() {  
			public void run() {  
				HttpClientHepler httpClientHelper = new HttpClientHepler();
				httpClientHelper.GetImageFromServer2Local(context,handler, imageUrl, localPath);
			}  
		}).start();  
		return null;  
	} 
}
