package com.misania.library.userview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misania.library.image.AsyncImageLoader2;

import brisatro.belnedex.activity.R;

/**
 * 首页模板中的图片项，带"新"标记
 */
public class BottomMenuItem2 extends RelativeLayout {

	protected ImageView mImage;
	protected View mNum;

	public BottomMenuItem2(Context context) {
		this(context, null);
	}

	public BottomMenuItem2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomMenuItem2(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, R.layout.util_bottom_menu_item2, R.id.util_bottom_menu_item2_image,
				R.id.util_bottom_menu_item2_num);
	}

	protected BottomMenuItem2(Context context, AttributeSet attrs, int defStyle, int layoutId, int imageId, int numId) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		mImage = (ImageView) findViewById(imageId);
		mNum = findViewById(numId);
		setUnreadStatus(false);
	}

	/**
	 * 显示图标：已加载或缓存的图片，否则为默认图片，下载完成后替换
	 */
	public void SetImageViewIcon(String iconLink, String iconLocalLink, int defaultResId, AsyncImageLoader2 imageLoader) {
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap = imageLoader.loadBitmap(iconLink, iconLocalLink, new AsyncImageLoader2.ImageCallBack() {
			@Override
			public void obtainImage(Bitmap imageBitmap, String imageUrl) {
				if (imageBitmap != null) {
					mImage.setImageBitmap(imageBitmap);
				}
			}
		}, getContext());
		if (bitmap != null) {
			mImage.setImageBitmap(bitmap);
		} else {
			mImage.setImageResource(defaultResId);
		}
	}

	public void setUnreadStatus(boolean isNew) {
		mNum.setVisibility(isNew ? VISIBLE : INVISIBLE);
	}
}
