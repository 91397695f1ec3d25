/*
 * Renders a Code 39 barcode as a bitmap. The constructor upper-cases the content. encodeAsBitmap
 * refuses content containing CJK ideographs, showing a toast and returning null. Otherwise it
 * takes the superclass bitmap, adds a strip below it with the content text, and rotates the result
 * by -90 degrees. Both helpers recycle the bitmap they receive, so callers must not reuse that
 * input.
 */
package com.android.barcode.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.Locale;

public class Code39Encoder extends BarCodeEncoder {

	private Context activity;

	public Code39Encoder(Context context, String content, int width, int height)
			throws WriterException {
		super("条形码", content, BarcodeFormat.CODE_39, width, height);
		// 大写化
		activity = context;
		// Locale.ROOT keeps the upper-casing independent of the device language, since Code 39
		// encodes uppercase letters only.
		contents = contents.toUpperCase(Locale.ROOT);
	}

	@Override
	Bitmap encodeAsBitmap() throws WriterException {
		Bitmap bitmap = null;
		int i = 0;
		for (i = 0; i < contents.length(); i++) {
			int ch = contents.charAt(i);
			// Any character from 0x4E00 up to 0x9EAE stops encoding before the superclass runs, so
			// callers must handle a null result.
			if (0x4E00 <= ch && ch < 0x9EAF) {
				Toast.makeText(activity, "条形码只支持数字和字母", Toast.LENGTH_LONG).show();
				return bitmap;
			}
		}
		bitmap = super.encodeAsBitmap();

		bitmap = drawTextToBitmap(bitmap, contents);
		bitmap = RotateBitmap(bitmap, -90);

		return bitmap;
	}

	/*
	 * 把文字添加到图片
	 */
	public Bitmap drawTextToBitmap(Bitmap resBitmap, String gText) {
		float scale = activity.getResources().getDisplayMetrics().density;

		int w = resBitmap.getWidth();
		// The output is 50 dp taller than the barcode; at density 2.0 a 300-px-high barcode
		// becomes 400 px.
		int h = (int) (resBitmap.getHeight() + 50 * scale);

		// create a bitmap for the result
		Bitmap imgTemp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imgTemp);

		// draw old bitmap to new bitmap
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
		Rect dst = new Rect(0, 0, w, resBitmap.getHeight());
		canvas.drawBitmap(resBitmap, src, dst, paint);

		// draw text
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setTextSize(25 * scale);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.BLACK);
		// get text width to calculate center point
		Rect rect = new Rect();
		textPaint.getTextBounds(gText, 0, gText.length(), rect);
		// x centers the text horizontally, and y puts its baseline 25 dp below the barcode, inside
		// the added strip.
		int x = (resBitmap.getWidth() - rect.width()) / 2;
		int y = (int) (resBitmap.getHeight() + 25 * scale);

		canvas.drawText(gText, x, y, textPaint);

		// save canvas
		canvas.save(Canvas.ALL_SAVE_FLAG);

		// restore canvas
		canvas.restore();

		try {
			// The source bitmap is recycled after being copied, so it must not be drawn or
			// returned afterwards.
			resBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imgTemp;
	}

	public Bitmap RotateBitmap(Bitmap resBitmap, float degree) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(degree);

		// A -90 degree rotation swaps width and height, so a wide barcode with its text strip
		// comes back tall.
		Bitmap resizedBitmap = Bitmap.createBitmap(resBitmap, 0, 0,
				resBitmap.getWidth(), resBitmap.getHeight(), matrix, true);
		try {
			resBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizedBitmap;
	}

}
