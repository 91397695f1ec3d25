/*
 * Static helpers that map an image link to its local file name, build its download URL from a
 * string resource, save image data, and bind an ImageView through AsyncImageLoader2.
 * InitImageViewShow shows a placeholder until the loader supplies the bitmap.
 */
package com.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.android.helper.BitmapHelper;

import brisatro.belnedex.activity.R;

public class ImageLoadManager {
	/**
	 * 保存本地图片
	 * @param mContext
	 * @param pic
	 * @param iconLink
	 * @param HttpHandler
	 * @return
	 */
	public static String SaveAndGetLocalName(Context mContext,String pic,String iconLink,Handler HttpHandler)
	{
		// The file name is the last "/" segment: "a/b/c.png" gives "c.png", a link with no "/" is
		// used whole, and "a/b/" gives "b" because split drops trailing empty strings.
		String []strs = iconLink.split("/");
		String fileName = strs[strs.length - 1]; 
		if(pic!=null && !pic.isEmpty()){
			BitmapHelper.SaveImageByte2Local(mContext, pic,fileName);
		}
		System.gc();
		return fileName;
	}
	/**
	 * 获取本地图片信息
	 * @param iconLink
	 * @return
	 */
	public static String  GetLocalName(String iconLink){
		String []strs = iconLink.split("/");
		String fileName = strs[strs.length - 1]; 
		return fileName;
	}
	/**
	 * 获取图片下载地址
	 * @return
	 */
	public static String GetDownloadUrl(Context context,String imageLink){
		// Plain concatenation, so the resource or the link must supply any "/" between them.
		return context.getResources().getString(R.string.home_settings_http_image_url) + imageLink;
	}

	/**
	 * 设置ImageView的图片
	 * @param iv
	 * @param context
	 * @param imageLoader
	 * @param localPath 本地图片路径
	 * @param imageUrl 图片下载链接
	 */
	public static void InitImageViewShow(final ImageView iv,final Context context,final AsyncImageLoader2 imageLoader,String localPath,String imageUrl){
		// A null return means the download is pending: the placeholder shows now and the callback
		// replaces it, unless the loaded bitmap is null.
		Bitmap bitmap = imageLoader.loadBitmap(imageUrl,localPath, new AsyncImageLoader2.ImageCallBack() { 
			@Override 
			public void obtainImage(Bitmap imageBitmap, String imageUrl) { 
				if(imageBitmap!=null){
					iv.setImageBitmap(imageBitmap);  
				}
			} 
			
		},context); 
		if(bitmap!=null){ 
			iv.setImageBitmap(bitmap);  
		}else{
			iv.setImageResource(R.drawable.back_rect_white_gray_all);
		}
	}
}
