/*
 * Maps image links to local file names and download URLs, and fills an ImageView through
 * AsyncImageLoader2, showing a placeholder while the image loads.
 */
package com.misania.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.misania.library.datastore.FileStore;

import brisatro.belnedex.activity.R;

public class ImageLoadManager {
	public static String SaveAndGetLocalName(Context mContext,String pic,String iconLink,Handler httpHandler){
		// The file name is the text after the last slash, so "img/icons/a.png" gives "a.png", and
		// a link with no slash is used whole.
		String[] strs = iconLink.split("/");
		String fileName = strs[strs.length-1];

		if(pic!=null && !pic.isEmpty()){
			FileStore.SaveBitmapByte2Local(mContext, pic, fileName);
		}

		System.gc();

		return fileName;
	}

	public static String GetLocalName(String iconLink){
		String[] strs = iconLink.split("/");
		String fileName = strs[strs.length-1];
		return  fileName;
	}

	public static String GetDownloadUrl(Context context,String imageLink){
		// The resource prefix and the link are joined as they are, with no separator added.
		return context.getResources().getString(R.string.home_settings_http_image_url)+imageLink;
	}

	public static void InitImageViewShow(final ImageView iv, final Context context, AsyncImageLoader2 imageLoader, final String localPath, final String imageUrl){
		Bitmap bitmap = imageLoader.loadBitmap(imageUrl, localPath, new AsyncImageLoader2.ImageCallBack() {
			@Override
			public void obtainImage(Bitmap bitmap, String imageUrl) {
				if(bitmap!=null){
					iv.setImageBitmap(bitmap);
				}
			}
		}, context);

		if(bitmap!=null){			
			iv.setImageBitmap(bitmap);
		}else{
			// The placeholder stays if the later callback gets null, since the callback sets only
			// non-null bitmaps.
			iv.setImageResource(R.drawable.back_rect_white_gray_all);
		}	
	}
}
