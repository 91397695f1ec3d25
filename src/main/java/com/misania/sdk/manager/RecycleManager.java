/*
 * Frees bitmaps held through soft references: each one still reachable and not yet recycled is
 * recycled, the map is then emptied, and System.gc() is requested.
 */
package com.misania.sdk.manager;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Map;

public class RecycleManager
{
	/** 销毁图片列表 */
	public static void DestroyBitMapList(Map<String, SoftReference<Bitmap>> bitmapAppIconList)
	{
		if (bitmapAppIconList != null)
		{
			for (String key : bitmapAppIconList.keySet())
			{
				SoftReference<Bitmap> bit = bitmapAppIconList.get(key);
				DestroyBitMap(bit);
			}
			bitmapAppIconList.clear();
			System.gc();
		}
	}

	/** 销毁一个图片 */
	public static void DestroyBitMap(SoftReference<Bitmap> bit)
	{
		if (bit != null)
		{
			if (bit.get() != null && !bit.get().isRecycled())
			{
				bit.get().recycle();
			}
			System.gc();
		}
	}

}
