package com.misania.library.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import brisatro.belnedex.activity.R;

/**
 * 首页九宫格中的一项：图标、标题和"新"标记
 */
public class BottomMenuItem3 extends BottomMenuItem2 {

	private TextView mText;

	public BottomMenuItem3(Context context) {
		this(context, null);
	}

	public BottomMenuItem3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomMenuItem3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, R.layout.util_bottom_menu_item3, R.id.util_bottom_menu_item3_image,
				R.id.util_bottom_menu_item3_num);
		mText = (TextView) findViewById(R.id.util_bottom_menu_item3_text);
	}

	public void setTextTitle(String title, int textSizeSp) {
		mText.setText(title);
		mText.setTextSize(textSizeSp);
	}

	/**
	 * false 时不可见但保留位置
	 */
	public void setViewVisibility(boolean imageVisible, boolean textVisible, boolean numVisible) {
		mImage.setVisibility(imageVisible ? VISIBLE : INVISIBLE);
		mText.setVisibility(textVisible ? VISIBLE : INVISIBLE);
		mNum.setVisibility(numVisible ? VISIBLE : INVISIBLE);
	}
}
