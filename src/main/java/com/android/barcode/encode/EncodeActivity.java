package com.android.barcode.encode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.barcode.R;
import com.google.zxing.BarcodeFormat;

/**
 * 响应 com.google.zxing.client.android.ENCODE：把 ENCODE_DATA 生成条形码或二维码并显示
 */
public class EncodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encode);
		Intent intent = getIntent();
		String data = intent.getStringExtra("ENCODE_DATA");
		String format = intent.getStringExtra("ENCODE_FORMAT");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int dimension = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
		Bitmap bitmap = null;
		try {
			if (BarcodeFormat.CODE_39.toString().equals(format)) {
				bitmap = new Code39Encoder(this, data, dimension, dimension / 3).encodeAsBitmap();
				if (bitmap == null) {
					// Code39Encoder has already said why
					finish();
					return;
				}
			} else {
				BarCodeEncoder encoder = new BarCodeEncoder(getString(R.string.app_name_barcode), data,
						format == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(format), dimension, dimension);
				setTitle(encoder.getTitle());
				bitmap = encoder.encodeAsBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(this, R.string.msg_encode_contents_failed, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image_view)).setImageBitmap(bitmap);
		TextView contents = (TextView) findViewById(R.id.contents_text_view);
		if (intent.getBooleanExtra("ENCODE_SHOW_CONTENTS", true)) {
			contents.setText(data);
		} else {
			contents.setVisibility(View.GONE);
		}
	}
}
