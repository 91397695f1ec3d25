/*
 * Reads and writes files in the app's private internal storage directory, as raw bytes, as text or
 * by copying from a stream. The existence check and the byte reader resolve names against
 * Context.getFilesDir(), while openFileOutput and openFileInput use that same directory. Failures
 * are printed and turned into false, null or an empty string rather than thrown, and the writers
 * and the text reader release their streams through closeQuietly.
 */
package com.misania.library.datastore.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InnerFileHelper {

	
	// 判断文件是否存在
	public static boolean isHasFileFromLocal(Context context, String fileName) {
		// Null or empty names return false before any File is built.
		if (fileName == null || fileName.isEmpty()) {
			return false;
		} else {
			File fileDir = context.getFilesDir();
			File fileExist = new File(fileDir, fileName);
			if (fileExist.exists()) {
				return true;
			} else {
				return false;
			}
		}
	}

	// 使用io写文件至本地
	public static boolean writeFile2Local(Context context, String fileName,
			byte[] content, int mode) {
		FileOutputStream outStream = null;
		try {
			// The mode goes straight to openFileOutput, so MODE_PRIVATE replaces existing content
			// while MODE_APPEND adds to it.
			outStream = context.openFileOutput(fileName, mode);
			outStream.write(content);
			outStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after the explicit close on success too; it matters when write throws, so the
			// stream is still released.
			closeQuietly(outStream);
		}
		return false;
	}

	// 使用io读本地文件
	public static byte[] readFileFromLocal(Context context, String fileName) {
		byte[] bs = null;
		try {
			File fileDir = context.getFilesDir();
			File fileExist = new File(fileDir, fileName);
			// A missing file yields null without an exception; an existing empty file yields a
			// zero-length array.
			if (fileExist.exists()) {
				FileInputStream inStream = context.openFileInput(fileName);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				// Reads in 1024-byte chunks, so a 2500-byte file takes three reads (1024, 1024,
				// 452) before read returns -1.
				while ((length = inStream.read(buffer)) != -1) {
					stream.write(buffer, 0, length);
				}
				stream.close();
				inStream.close();
				return stream.toByteArray();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bs;
	}

	// 写文本文本到本地
	public static boolean writeFileString2Local(Context context,
			String fileName, String content) {
		// Encodes with the platform default charset and always writes in MODE_PRIVATE, replacing
		// any earlier content.
		byte[] buffer = content.getBytes();
		return writeFile2Local(context, fileName, buffer, Context.MODE_PRIVATE);
	}

	// 读取本地文本文件
	public static String readFileStringFromLocal(Context context,
			String fileName) {
		FileInputStream inStream = null;
		try {
			inStream = context.openFileInput(fileName);
			// Decodes with the platform default charset, the same encoding writeFileString2Local
			// uses on that device.
			InputStreamReader reader = new InputStreamReader(inStream);
			char[] buffer = new char[1024];
			int hasRead = 0;
			StringBuilder sb = new StringBuilder();
			while ((hasRead = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, hasRead);
			}
			inStream.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inStream);
		}
		// A missing file and an empty file both come back as "", so callers cannot tell them apart
		// from the result.
		return "";
	}
	
	// 写文件流到本地
	public static boolean writeFileStream2Local(Context context,String fileName,
				InputStream inputstream){
		FileOutputStream fileOutStream = null;
		try {
			fileOutStream = context.openFileOutput(fileName,Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int numread;
			// Copies until the source is exhausted; the caller's stream is closed here in every case.
			while ((numread = inputstream.read(buf)) != -1){
				fileOutStream.write(buf, 0, numread);
			}
			fileOutStream.flush();
			fileOutStream.close();
			inputstream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fileOutStream);
			closeQuietly(inputstream);
		}
		return false;
	}

	/**
	 * Accepts null so finally blocks can pass a stream whose open never succeeded.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Ignored: nothing more can be done with a stream that fails to close.
			}
		}
	}
}
