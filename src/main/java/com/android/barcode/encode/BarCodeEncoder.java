package com.android.barcode.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用 zxing 把文本编码为黑白条码图片
 */
public class BarCodeEncoder {

	private final String title;
	String contents;
	private final BarcodeFormat format;
	private final int width;
	private final int height;

	public BarCodeEncoder(String title, String contents, BarcodeFormat format, int width, int height)
			throws WriterException {
		this.title = title;
		this.contents = contents;
		this.format = format;
		this.width = width;
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	Bitmap encodeAsBitmap() throws WriterException {
		Map<EncodeHintType, Object> hints = null;
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
				hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
				break;
			}
		}
		BitMatrix matrix;
		try {
			matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
		} catch (IllegalArgumentException e) {
			throw new WriterException(e);
		}
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
