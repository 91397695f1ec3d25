/*
 * Title-less dialog showing a drawn arrow and two buttons, each opening the system dialer with a
 * fixed number. Every constructor runs IntiDialog, which stores the context used later for
 * resources and for starting the dialer. Touching outside cancels the dialog, and so does any loss
 * of window focus.
 */
package com.misania.qsclient.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import brisatro.belnedex.activity.R;

public class OpenPhoneDialog extends AlertDialog {

	/**
	 * Set by IntiDialog in every constructor. SetImageViewIcon and OpenSyspPhone depend on it.
	 */
	Context mContext;
	public OpenPhoneDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		IntiDialog(context);
	}

	public OpenPhoneDialog(Context context, int theme) {
		super(context, theme);
		IntiDialog(context);
	}

	public OpenPhoneDialog(Context context) {
		super(context);
		IntiDialog(context);
	}
	
	private void IntiDialog(Context context){
		// A window feature must be requested before content is set. Calling it from the
		// constructor puts it ahead of setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
	    setCanceledOnTouchOutside(true);
	    mContext=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main_open_phone_dialog);
		InitView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus, such as when another activity comes to the front, cancels the dialog so it
		// is gone on return.
		if(!hasFocus){
			cancel();
		}
	}

	/**
	 * 设置小箭头的icon
	 */
	private void SetImageViewIcon(ImageView iv_canvas) {
	      /**
	        * 实现思路
	        * new 一个幕布canvas 以及一个bitmap，通过在该幕布上面画画 然后将结果返回到bitmap显示出来。
	        * 画笔：paint
	        * 画板来画画：path
	        */
	       // 箭头图标的边长
	       int radius = 30;
	       // 创建一个画布
	       Bitmap  baseBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
	       Canvas canvas = new Canvas(baseBitmap);
	       Paint mPaint = new Paint();
	       mPaint.setColor(mContext.getResources().getColor(R.color.common_backcolor));
	       mPaint.setStyle(Paint.Style.FILL);
	       Path path1 = new Path();
	       // With radius 30 this draws a filled triangle: the apex is at (15, 0) through integer
	       // division, and the base runs along the bottom edge from (0, 30) to (30, 30).
	       path1.moveTo(radius/2, 0);
	       path1.lineTo(0, radius);
	       path1.lineTo(radius, radius);
	       path1.close(); 
	       canvas.drawPath(path1, mPaint);
	       iv_canvas.setImageBitmap(baseBitmap);
	}
	
	/**
	 * 初始化视图
	 */
	private void InitView() {

		// 小箭头
		ImageView image = (ImageView) findViewById(R.id.main_open_phone_arrow);
		Button btn1 = (Button) findViewById(R.id.main_open_phone_hotline);
		Button btn2 = (Button) findViewById(R.id.main_open_phone_hotline2);
		
		// The views exist only after setContentView, which is why InitView is called from onCreate
		// after it.
		SetImageViewIcon(image);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenSyspPhone("055501234567");
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenSyspPhone("12360");
			}
		});
	}
	
	/**
	 * 打开系统拨号
	 * @param phoneNumber
	 */
	private void OpenSyspPhone(String phoneNumber) {
		
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
		// NEW_TASK lets startActivity work even when mContext is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}	
}
