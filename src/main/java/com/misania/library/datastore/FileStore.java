/*
 * Saves and loads images and JSON-backed settings lists, either on the SD card through
 * SDCardFileHelper or in the app's private internal storage through InnerFileHelper and Context.
 * Image inputs arrive as Base64 strings and are decoded to a Bitmap first, so undecodable data is
 * dropped before anything is written; images are then written out as PNG. The write helpers
 * recycle the bitmap once it is written. Settings are lists of beans converted to and from JSON
 * with JsonHelper, stored under a file name such as one of the two names held in the static
 * fields.
 */
package com.misania.library.datastore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.misania.library.datastore.file.InnerFileHelper;
import com.misania.library.datastore.file.SDCardFileHelper;
import com.misania.sdk.helper.Base64Helper;
import com.misania.sdk.helper.JsonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileStore {

	public static String HomeFileName = "HomeSettings";
	public static String AppFileName = "MobileAppList";
	
	/// <summary>
	/// 将BitMap保存为文件
	/// </summary>
	public static boolean saveBitmap2SDCard(String filePath, String filename,
			Bitmap bitmap) {
		// Stays false if no stream is returned or writing throws; in those cases the bitmap is not
		// recycled and the caller can still use it.
		boolean flag = false;
		FileOutputStream fileOutStream = null;

		try {

			fileOutStream = SDCardFileHelper
					.GetFileOutputStream(filePath, filename);
			// 当fileOutStream不为空时，就写入文件
			if (fileOutStream != null) {
				// 写入文件
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutStream);
				// 不写的话，可能不能写入最后部分
				fileOutStream.flush();
				// 不关闭的话，会照成文件无法读取
				fileOutStream.close();

				// After a true return the bitmap is recycled, so the caller must not draw or reuse
				// it.
				bitmap.recycle();
				flag = true;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutStream != null) {
				try {
					fileOutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return flag;
	}

	/// <summary>
	/// 根据文件夹名称和图片名称从SDCard上获取图片bitmap对象
	/// </summary>
	public static Bitmap GetBitmapFromSDCard(String IconDir, String imageName) {
		Bitmap bitmap = null;
		String filePath = "";

		// Both names must be non-null. An empty name, an empty resolved path or a file
		// BitmapFactory cannot decode all give null.
		if (IconDir.isEmpty() || imageName.isEmpty())
			return bitmap;

		filePath = SDCardFileHelper.GetSDCardPathName(IconDir, imageName);

		if (filePath.isEmpty())
			return bitmap;

		bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap;
	}

	/// <summary>
	/// 传递图片的base64字符串、图片地址信息、保存目录，将图片保存在SDCard上，并返回本地文件名
	/// </summary>
	public static String SaveBitmapByte2SDCard(String IconDir,
			String picContent, String picLink) {
		String localFileName = "";

		if (picContent == null || picContent.isEmpty())
			return localFileName;

		byte[] data = Base64Helper.decodeBASE64(picContent);
		if (data == null || data.length <= 0)
			return localFileName;

		// Decoding here only checks that the bytes form an image; the bitmap is then re-encoded as
		// PNG instead of the original bytes being written.
		Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bit == null)
			return localFileName;
		// The local name is the last '/' segment of the link, e.g. "img/icons/home.png" gives
		// "home.png"; a link with no '/' is used whole. The name is returned even if the save
		// below fails.
		String[] strs = picLink.split("/");
		localFileName = strs[strs.length - 1];
		saveBitmap2SDCard(IconDir, localFileName, bit);

		return localFileName;
	}


	/// <summary>
	/// 根据图片名称获取图片
	/// </summary>
	public static Bitmap GetImageFromLocal(Context mContext, String imageName) {
		Bitmap bitmap = null;

		if (imageName.isEmpty())
			return null;

		// Returns null for a file that is absent from internal storage before any read is made.
		if (InnerFileHelper.isHasFileFromLocal(mContext,	imageName) == false)
			return null;

		byte[] b = InnerFileHelper.readFileFromLocal(mContext,imageName);
		if (b == null || b.length <= 0)
			return bitmap;

		bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		return bitmap;
	}
	
	
	/// <summary>
	/// 保存图片文件
	/// </summary>
	public static boolean saveBitmapFile2Local(Context mContext, String filename,
			Bitmap bitmap) {
		boolean flag = false;
		FileOutputStream fileOutStream = null;

		try {

			// MODE_PRIVATE replaces any existing file with this name, so saving under the same
			// name overwrites the old image.
			fileOutStream = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutStream);
			// 不写的话，可能不能写入最后部分
			fileOutStream.flush();
			// 不关闭的话，会照成文件无法读取
			fileOutStream.close();

			bitmap.recycle();
			flag = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutStream != null) {
				try {
					fileOutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return flag;
	}
	
	/// <summary>
	/// 保存图片到本地
	/// </summary>
	public static void SaveBitmapByte2Local(Context mContext,
			String picContent, String picName) {
		if (picContent == null || picContent.isEmpty())
			return;

		byte[] data = Base64Helper.decodeBASE64(picContent);
		if (data == null || data.length <= 0)
			return;

		Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bit == null)
			return;
		saveBitmapFile2Local(mContext, picName, bit);
		// Recycling here also frees the bitmap when the save threw before reaching its own
		// recycle.
		bit.recycle();
	}

	
	/**
	 * Returns null, not an empty list, when the read gives null or an empty string; otherwise
	 * whatever JsonHelper parses for classValue.
	 */
	public static List<?> GetSettings(Context mContext,String fileName,Class<?> classValue){
		List<?> itemList = null;
		String jsonStr = InnerFileHelper.readFileStringFromLocal(mContext,fileName);
		if(jsonStr != null && ! jsonStr.isEmpty()){
			itemList = JsonHelper.toJavaBeanList(classValue, jsonStr);
		}
		return itemList;
	}
	
	/**
	 * Serialises the whole list and writes it under fileName, so GetSettings with the same name
	 * and bean class reads it back.
	 */
	public static void SaveSettings(Context mContext, List<?> itemBeanList,String fileName){
		String jsonStr = JsonHelper.javaBeanList2Json(itemBeanList);
		InnerFileHelper.writeFileString2Local(mContext, fileName, jsonStr);
	}
	
	/**
	 * True only when the file exists in getFilesDir, reads as non-empty text and parses to at
	 * least one item; a null or empty parse result counts as no settings.
	 */
	public static boolean IsHasLocalSettings(Context mContext, String fileName, Class<?> classValue){
		boolean hasAppList = false;
		File dir = mContext.getFilesDir();
		File fileExt = new File(dir, fileName);
		if(fileExt.exists()){
			String jsonStr = InnerFileHelper.readFileStringFromLocal(mContext,fileName);
			if(jsonStr != null && ! jsonStr.isEmpty()){
				List<?> appList = JsonHelper.toJavaBeanList(classValue, jsonStr);
				if(appList != null && appList.size() != 0){
					hasAppList = true;
				}
			}
		}
		return hasAppList;
	}
	
}
