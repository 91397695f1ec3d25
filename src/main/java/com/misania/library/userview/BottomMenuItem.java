package com.misania.library.userview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brisatro.belnedex.activity.R;

/**
 * Menu tab that shows an icon, a label and an unread-count badge, with optional styleable XML
 * attributes.
 */
public class BottomMenuItem extends RelativeLayout {
	
	private Context mContext;
	private ImageView mImage;
	private TextView mText;
	private TextView mNum;
	
	public BottomMenuItem(Context context) {
		super(context);
		IntiView(context, null);
	}

	public BottomMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		IntiView(context, attrs);
	}

	public BottomMenuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		IntiView(context, attrs);
	}

	private void IntiView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.util_bottom_menu_item1,
				this, true);
		mContext = context;
		mImage = (ImageView) findViewById(R.id.util_bottom_menu_image);
		mText = (TextView) findViewById(R.id.util_bottom_menu_text);
		mNum = (TextView) findViewById(R.id.util_bottom_menu_num);
		
		if(attrs!=null){
			InitCustomsAttribute(attrs);
		}
		
		// The badge starts hidden.
		setUnreadNum(0);
	}
	
	private void InitCustomsAttribute(AttributeSet attrs){
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.BottomMenuItem);

		// Indices 0–4 follow the attribute order of the BottomMenuItem styleable; reordering it
		// changes which value each read returns.
		Drawable imageDrawable = typedArray.getDrawable(0);
		
		// Dimensions are in pixels, truncated to int. A size is applied only when both width and
		// height are non-zero.
		int imageWidth = (int)typedArray.getDimension(1, 0f);
		int imageHeight = (int)typedArray.getDimension(2, 0f);
		if(imageDrawable!=null){
			mImage.setImageDrawable(imageDrawable);
		}
		if(imageWidth!=0&&imageHeight!=0){
			// LinearLayout.LayoutParams assumes the image's parent in the inflated layout is a
			// LinearLayout.
			mImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
		}
		mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		String textStr = typedArray.getString(3);
		float textSize = typedArray.getDimension(4, 0f);
		
		if(textStr!=null){
			mText.setText(textStr);
		}
		if(textSize!=0f){
			mText.setTextSize(textSize);
		}
		
		// Recycle only after the last read from typedArray.
		typedArray.recycle();
	}
	
	public void setUnreadNum(int num){
		// Zero uses INVISIBLE, so the badge keeps its space. Any other value, including a negative
		// one, is shown as text.
		if(num==0){
			mNum.setVisibility(INVISIBLE);
		}else{
			mNum.setVisibility(VISIBLE);
			mNum.setText(String.valueOf(num));
		}
	}
	
	/**
	 * The selected state drives the image's state drawable, and the label colour switches with it.
	 */
	public void setChecked(boolean isSelected){
		mImage.setSelected(isSelected);
		if(isSelected)
			mText.setTextColor(getResources().getColor(R.color.general_color_darkblue));
		else 
			mText.setTextColor(getResources().getColor(R.color.common_text_color_darkgray));
	}
}
