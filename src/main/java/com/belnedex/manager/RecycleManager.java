/*
 * Frees bitmaps held through soft references by recycling each one that is still live and not yet
 * recycled, then requests garbage collection; the map variant also empties the map.
 */
package com.belnedex.manager;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 类名称：RecycleManager <br>
 * 类描述：资源回收类 <br>
 */
public class RecycleManager {
	/**
	 * 清除BitMap list
	 * @param bitmapAppIconList 有效的BitMap集合
	 */
	public static  void DestroyBitMapList(Map<String, SoftReference<Bitmap>> bitmapAppIconList) {
		if (bitmapAppIconList != null) {
			Iterator<String> ir = bitmapAppIconList.keySet().iterator();
			while (ir.hasNext()) {
				String key = ir.next();
				SoftReference<Bitmap> bit = bitmapAppIconList.get(key);
				DestroyBitMap(bit);
			}
			bitmapAppIconList.clear();
			System.gc();
		}
	}
	
	/**
	 * 清除BitMap
	 * @param bit 软引用的BitMap对象
	 */
	public static  void DestroyBitMap(SoftReference<Bitmap> bit) {
		if (bit != null) {
			// get() is checked first because the collector may already have cleared the reference.
			if (bit.get() != null) {
				if (!bit.get().isRecycled()) { // 回收图片
					bit.get().recycle();
				}
			}
			System.gc();
		}
	}
}
