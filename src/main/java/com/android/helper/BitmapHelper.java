/*
 * Loads bitmaps at a reduced size from files, raw resources and byte arrays, and stores
 * Base64-encoded images as PNG files in app-private storage or under the external storage
 * directory. The resizing loaders first run a bounds-only decode through a CalculateResizing
 * overload, which passes the source and target sizes to getOptionsSampleSize. They then decode the
 * full image with that sample size. Saving uses Base64Helper to turn text into bytes and
 * FileHelper to open the target file, and both save methods recycle the bitmap they were given
 * once the write succeeds.
 */
package com.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图处理类
 */
public class BitmapHelper {
	/**
	 * 缩放图片
	 * 
	 * @param imagePath
	 *            缩放图片路径
	 * @param newwidth
	 *            新图宽度
	 * @param newheight
	 *            新图高度
	 * @return 缩放后位图
	 */
	public static Bitmap getThumBitmap(String imagePath, int newwidth, int newheight) {
		// The sample size comes from a header-only read of the same file, so the full decode
		// allocates only the reduced image.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = CalculateResizing(imagePath, newwidth, newheight);
		opts.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(imagePath, opts);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached when decoding throws, including OutOfMemoryError, so callers get null rather
		// than an error.
		return null;
	}

	/**
	 * 通过封装的方法压缩Bitmap对象
	 * 
	 * @param imagePath
	 *            压缩文件路径
	 * @param width
	 *            新图宽度
	 * @param height
	 *            新图高度
	 * @return 缩放后位图
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		// Sampling only shrinks by a whole factor, so extractThumbnail then makes a bitmap of
		// exactly width by height, centred on the source; OPTIONS_RECYCLE_INPUT frees the
		// intermediate decoded bitmap.
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = CalculateResizing(imagePath, width, height);
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * GetBitmapDecodeStream
	 * 
	 * @param context
	 * @param id
	 * @param width
	 *            图片期望宽度
	 * @param height
	 *            图片期望高度
	 * @return
	 */
	public static Bitmap GetBitmapDecodeStream(Context context, int id, int width, int height) {
		// The whole resource is read into memory because the bytes are decoded twice, once for
		// bounds in CalculateResizing and once for the image.
		InputStream is = context.getResources().openRawResource(id);
		byte[] data;
		try {
			data = getInputStreamBytes(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores each pixel in two bytes with no alpha, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = CalculateResizing(data, width, height);
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		return bitmap;
	}

	/**
	 * GetBitmapDecodeResource
	 * 
	 * @param context
	 * @param id
	 * @param width
	 *            图片期望宽度
	 * @param height
	 *            图片期望高度
	 * @return
	 */
	public static Bitmap GetBitmapDecodeResource(Context context, int id, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Bounds-only decode of the resource first, then a second decodeResource call with the
		// computed sample size.
		opt.inSampleSize = CalculateResizing(context, id, width, height);
		opt.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), id, opt);
		return bitmap;
	}

	/**
	 * 计算图片缩小的倍数
	 * 
	 * @param imagePath
	 * @param newWidth
	 * @param newHeight
	 * @return 返回缩小的倍数
	 */
	public static int CalculateResizing(String imagePath, int newWidth, int newHeight) {
		// A zero target width or height means no scaling: the header is not read and 1 is
		// returned, which also keeps getOptionsSampleSize from dividing by zero.
		int inSampleSize = 1;
		if (newWidth != 0 && newHeight != 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// 先读取图片大小,并不加载到内存中
			opt.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, the decoder fills only outWidth and outHeight and
			// returns no bitmap.
			BitmapFactory.decodeFile(imagePath, opt);
			inSampleSize = getOptionsSampleSize(opt.outWidth, opt.outHeight, newWidth, newHeight);
		}
		return inSampleSize;
	}

	/**
	 * 计算图片缩小的倍数
	 * 
	 * @param context
	 * @param id
	 * @param newWidth
	 * @param newHeight
	 * @return 返回缩小的倍数
	 */
	public static int CalculateResizing(Context context, int id, int newWidth, int newHeight) {
		int inSampleSize = 1;
		if (newWidth != 0 && newHeight != 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// 先读取图片大小,并不加载到内存中
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), id, opt);
			inSampleSize = getOptionsSampleSize(opt.outWidth, opt.outHeight, newWidth, newHeight);
		}
		return inSampleSize;
	}

	/**
	 * 计算图片缩小的倍数
	 * 
	 * @param data
	 * @param newWidth
	 * @param newHeight
	 * @return 返回缩小的倍数
	 */
	public static int CalculateResizing(byte[] data, int newWidth, int newHeight) {
		int inSampleSize = 1;
		if (newWidth != 0 && newHeight != 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 先读取图片大小,并不加载到内存中
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opt);
			inSampleSize = getOptionsSampleSize(opt.outWidth, opt.outHeight, newWidth, newHeight);
		}
		return inSampleSize;
	}

	/**
	 * Picks the larger of the two shrink ratios so that both sides end up no bigger than the
	 * target. For a 1000x800 image and a 300x300 target, the ratios are 3 and 2, so the result is
	 * 3. When neither ratio is above 1, it returns 1 and the image keeps its size.
	 */
	public static int getOptionsSampleSize(int outWidth, int outHeight, int newWidth, int newHeight) {
		int inSampleSize = 1;
		// Both operands are int, so the division truncates before Math.ceil sees the value: 1000 /
		// 300 gives 3, not 3.33.
		int widthRadio = (int) Math.ceil(outWidth / newWidth);
		int heightRadio = (int) Math.ceil(outHeight / newHeight);
		if (widthRadio > 1 || heightRadio > 1) {
			if (widthRadio > heightRadio) {
				inSampleSize = widthRadio;
			} else {
				inSampleSize = heightRadio;
			}
		}
		return inSampleSize;
	}

	/**
	 * InputStream转byte[]
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] getInputStreamBytes(InputStream is) throws IOException {
		// Copies the stream in 1024-byte chunks until read returns -1. The input stream is left
		// open for the caller to close.
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		byte[] data = outstream.toByteArray();
		return data;
	}

	/**
	 * 根据图片字节保存到本地
	 * 
	 * @param mContext
	 * @param picContent
	 * @param picName
	 */
	public static void SaveImageByte2Local(Context mContext, String picContent, String picName) {
		// The Base64 text is decoded into a Bitmap to check that it is an image, then written
		// again as PNG. Null, empty or undecodable content writes nothing.
		if (picContent != null && !picContent.isEmpty()) {
			// 得到图片字节
			byte[] data = Base64Helper.decodeBASE64(picContent);
			if (data != null && data.length > 0) {
				Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bit != null) {
					// saveBitmapFile2Local recycles the bitmap only when it succeeds, so this call
					// also frees it after a failed write.
					saveBitmapFile2Local(mContext, picName, bit);
					bit.recycle();
				}
			}
		}
	}

	/**
	 * 根据图片字节保存到SDCard
	 * 
	 * @param pathName
	 * @param picContent
	 * @param picLink
	 * @return 图片名称
	 */
	public static String SaveImageByte2SDCard(String pathName, String picContent, String picLink) {
		String localFileName = "";
		if (picContent != null && !picContent.isEmpty()) {
			// 得到图片字节
			byte[] data = Base64Helper.decodeBASE64(picContent);
			if (data != null && data.length > 0) {
				Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bit != null) {
					// The file name is the last '/'-separated segment of picLink, so "img/2/a.png"
					// gives "a.png".
					String strs[] = picLink.split("/");
					localFileName = strs[strs.length - 1];
					saveBitmapFile2SDCard(pathName, localFileName, bit);
				}
			}
		}
		// Returns "" when nothing could be decoded. It still returns the name when the save itself
		// failed.
		return localFileName;
	}

	/**
	 * 从手机本地获取Bitmap图片
	 * 
	 * @param context
	 * @param imageName
	 *            Bitmap图片
	 * @return Bitmap与本地的图片名以此Bitmap一致,如果获取失败则为空
	 */
	public static Bitmap GetImageFromLocal(Context context, String imageName) {
		Bitmap bitmap = null;
		// An empty name returns null without touching storage.
		if (imageName.isEmpty()) {
			return bitmap;
		}
		byte[] bytes = FileHelper.readFileFromLocal(context, imageName);
		if (bytes != null && bytes.length > 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}

	/**
	 * 从SDCard获取本地Bitmap图片
	 * 
	 * @param IconDir
	 *            本地存储路径
	 * @param imageName
	 *            Bitmap图片名称
	 * @return Bitmap与本地的图片名以此Bitmap一致,如果获取失败则为空
	 */
	public static Bitmap GetImageFromSDCard(String IconDir, String imageName) {
		Bitmap bitmap = null;
		if (IconDir.isEmpty() || imageName.isEmpty()) {
			return bitmap;
		}
		// GetSDCardPathName always builds a path, even for a missing file, so decodeFile may get a
		// nonexistent path and return null.
		String filePath = FileHelper.GetSDCardPathName(IconDir, imageName);
		if (!filePath.isEmpty()) {
			bitmap = android.graphics.BitmapFactory.decodeFile(filePath);
		}
		return bitmap;
	}

	/**
	 * 图片保存在手机
	 * 
	 * @param context
	 * @param fileName
	 * @param bitmap
	 * @return
	 */
	public static boolean saveBitmapFile2Local(Context context, String fileName, Bitmap bitmap) {
		boolean isSaveSuccess = false;
		try {
			// MODE_PRIVATE replaces any existing file of that name in the app's files directory.
			// The quality value 90 has no effect for lossless PNG.
			FileOutputStream outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
			outStream.flush();
			outStream.close();
			// On success the bitmap is recycled and must not be drawn again. If writing throws, it
			// is left for the caller.
			bitmap.recycle();
			isSaveSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSaveSuccess;
	}

	/**
	 * 图片保存到SDCard
	 * 
	 * @param fileName
	 * @param bitmap
	 * @return 只要有一个失败，都算失败
	 */
	public static boolean saveBitmapFile2SDCard(String pathName, String fileName, Bitmap bitmap) {
		boolean isSaveSuccess = false;
		try {
			// The stream is null when external storage is not mounted, and then the result is
			// false. An existing file of that name has already been deleted.
			FileOutputStream fileOutStream = FileHelper.GetFileOutputStream(pathName, fileName);
			if (fileOutStream != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutStream);
				fileOutStream.flush();
				fileOutStream.close();
				bitmap.recycle();
				isSaveSuccess = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSaveSuccess;
	}
}
