/*
 * Shows a welcome image scaled to the screen's pixel size, keeps it through a soft reference, and
 * recycles the bitmap when the view is torn down.
 */
package com.misania.qsclient.mft.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misania.library.image.BitmapHelper;

import java.lang.ref.SoftReference;

import brisatro.belnedex.activity.R;

public class WelcomeFragment   extends Fragment {

	private SoftReference<Bitmap> bitmapBack;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.mft_welcome, container, false);
		
		// The window's width and height in pixels set the target size for decoding the image.
		DisplayMetrics dm = new DisplayMetrics();
		// 获取当前的窗口大小
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		ImageView iv=(ImageView)rootView.findViewById(R.id.mft_welcome);
		Bitmap bit = BitmapHelper.GetBitmapDecodeStream(
				getActivity(),
				R.drawable.mft_welcome_back,
				dm.widthPixels, dm.heightPixels);
		bitmapBack = new SoftReference<Bitmap>(bit);
		iv.setImageBitmap(bitmapBack.get());
		
		return rootView;

	}
	
	@Override
	public void onDestroyView() {
		if (bitmapBack != null) {
			// Recycles only a bitmap that is still held and not yet recycled, and clears the
			// reference only in that case.
			if (bitmapBack.get() != null && !bitmapBack.get().isRecycled()) {
				bitmapBack.get().recycle();
				bitmapBack = null;
			}
			System.gc();
		}
		super.onDestroyView();
	}
}
