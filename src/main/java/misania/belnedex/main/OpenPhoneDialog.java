/*
 * Dialog that offers two fixed numbers; each button opens the system dialer with its number filled
 * in. Each constructor removes the title, enables cancel on outside touch and keeps the context.
 * onCreate then sets the layout, draws a triangle arrow into an ImageView and wires the buttons.
 * The dialog cancels itself whenever its window loses focus.
 */
package misania.belnedex.main;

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

/**
 * 客服热线拨号对话框
 * 
 */
public class OpenPhoneDialog extends AlertDialog {
	Context mContext;

	public OpenPhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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

	private void IntiDialog(Context context) {
		// Title removal is requested before any content is set; the content is set later in
		// onCreate, which keeps that order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
		this.mContext = context;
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
		// Opening the dialer or another window takes focus, so the dialog cancels itself instead
		// of staying behind.
		if (!hasFocus) {
			this.cancel();
		}
	}

	private void SetImageViewIcon(ImageView iv_canvas) {
		// 创建画布
		Bitmap baseBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(baseBitmap);
		// 创建画笔
		Paint mPaint = new Paint();
		mPaint.setColor(this.mContext.getResources().getColor(R.color.common_backcolor));
		mPaint.setStyle(Paint.Style.FILL);
		Path path1 = new Path();
		path1.moveTo(15, 0);// 此点为多边形的起点
		path1.lineTo(0, 30);
		path1.lineTo(30, 30);
		path1.close(); // 使这些点构成封闭的多边形
		canvas.drawPath(path1, mPaint);
		iv_canvas.setImageBitmap(baseBitmap);
	}

	private void InitView() {
		ImageView image = (ImageView) findViewById(R.id.main_open_phone_arrow);
		Button btn1 = (Button) findViewById(R.id.main_open_phone_hotline);
		Button btn2 = (Button) findViewById(R.id.main_open_phone_hotline2);

		// 生成三角箭头图标
		SetImageViewIcon(image);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button passes its own fixed number to OpenSyspPhone.
				OpenSyspPhone("01000000000");
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenSyspPhone("12360");
			}
		});
	}

	private void OpenSyspPhone(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number; the user still has to start the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// NEW_TASK lets startActivity succeed when mContext is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.mContext.startActivity(intent);
	}
}
