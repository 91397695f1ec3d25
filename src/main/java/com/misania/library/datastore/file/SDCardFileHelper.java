/*
 * Stores and reads files under a directory on external storage, writing from bytes, a string or a
 * stream and reading back as bytes or text. Paths are resolved by GetSDCardFile, which returns
 * null when storage is not mounted, creates the directory when missing, and in write mode deletes
 * an existing file so it is rewritten from empty. Writers report 0 on success, -1 when no file
 * could be obtained and -2 on an I/O error; the two readers return null in both failure cases.
 */
package com.misania.library.datastore.file;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class SDCardFileHelper {
	private static String TAG = "SDCardFileHelper";

	// 判断SD卡中文件是否存在
	public static boolean isHasFileFromSDCard(String pathName, String fileName) {
		if (fileName == null || fileName.isEmpty()) {
			return false;
		} else {
			// Read mode returns null when storage is unmounted or the file is absent, and it may
			// still create the directory as a side effect.
			File saveFile = GetSDCardFile(pathName, fileName,false);
			if (saveFile == null) {
				return false;
			} else {
				return true;
			}
		}
	}

	// 获取写文件流
	public static FileOutputStream GetFileOutputStream(String pathName,
			String fileName) throws FileNotFoundException {
		// Write mode removes any existing file first, so the new stream starts from an empty file.
		File saveFile = GetSDCardFile(pathName, fileName,true);

		if (saveFile == null) {
			return null;
		} else {
			return new FileOutputStream(saveFile);
		}
	}

	// 写数据
	public static int writeFile2SDCard(String pathName, String fileName,
			byte[] content) {
		try {			
			FileOutputStream fileOutStream = GetFileOutputStream(pathName,
					fileName);
			// Null means external storage is not mounted; this is reported as -1, distinct from
			// the -2 for I/O failures.
			if (fileOutStream == null) {
				return -1;
			}
			try {
				fileOutStream.write(content);
				fileOutStream.flush();
			} finally {
				// Closes even if write throws; that IOException still reaches the catch below and
				// yields -2.
				fileOutStream.close();
			}
			return 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -2;		
	}

	// 写数据
	public static int writeFile2SDCard(String pathName, String fileName,
			String content) {
		try {
			FileOutputStream fileOutStream = GetFileOutputStream(pathName,
					fileName);
			if (fileOutStream == null) {
				return -1;
			}
			// Encodes with the platform default charset; the writer is flushed before the
			// underlying stream so buffered characters reach the file.
			OutputStreamWriter osw = new OutputStreamWriter(fileOutStream);
			osw.write(content);
			osw.flush();
			fileOutStream.flush();
			osw.close();
			fileOutStream.close();
			return 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -2;
	}

	// 写文件流
	public static int writeFile2SDCard(String pathName, String fileName,
			InputStream inputstream) {
		try {
			FileOutputStream fileOutStream = GetFileOutputStream(pathName,
					fileName);
			if (fileOutStream == null) {
				return -1;
			}
			try {
				byte[] buf = new byte[1024];
				int numread;
				while ((numread = inputstream.read(buf)) != -1) {
					fileOutStream.write(buf, 0, numread);
				}
			} finally {
				// The nested finally makes the input stream close even if closing the output
				// stream throws.
				try {
					fileOutStream.close();
				} finally {
					// The caller's input stream is closed here, whether or not the copy succeeds.
					inputstream.close();
				}
			}
			return 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -2;
	}

	// 读取SDCard中的文件
	public static byte[] readFileFromSDCard(String pathName, String fileName) {
		byte[] bs = null;
		try {
			File saveFile = GetSDCardFile(pathName, fileName,false);
			if (saveFile == null) {
				return null;
			}
			FileInputStream inStream = new FileInputStream(saveFile);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			try {
				while ((length = inStream.read(buffer)) != -1) {
					stream.write(buffer, 0, length);
				}
			} finally {
				inStream.close();
			}
			stream.close();
			return stream.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bs;
	}

	// 读取SDCard中的文件文本
	public static String readFileFromSDCardReturnString(String pathName,
			String fileName) {
		String s = null;
		try {
			File saveFile = GetSDCardFile(pathName, fileName,false);
			if (saveFile == null) {
				return null;
			}
			FileInputStream inStream = new FileInputStream(saveFile);
			StringBuilder sb = new StringBuilder();			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			try {
				while ((length = inStream.read(buffer)) != -1) {
					bytes.write(buffer, 0, length);
				}
			} finally {
				inStream.close();
			}
			// Bytes are collected first and decoded once, so a multibyte character split across
			// two 1024-byte reads still decodes intact; the platform default charset is used.
			sb.append(new String(bytes.toByteArray()));
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	// 获得SDCard上面的完整的全路径名称
	public static String GetSDCardPathName(String pathName, String fileName) {
		File saveFile = GetSDCardFile(pathName, fileName,false);
		if (saveFile == null) {
			// Used when the file is absent or storage is unmounted, so a path is always returned,
			// e.g. pathName "logs" and fileName "a.txt" give the external root followed by
			// /logs/a.txt.
			saveFile = new File(new File(Environment.getExternalStorageDirectory(), pathName), fileName);
		}
		return saveFile.getAbsolutePath();
	}

	// helper function
	// 创建file；isDeleteOld为true时用于写入，文件不存在也返回file，已存在则先删除
	private static File GetSDCardFile(String pathName, String fileName,boolean isDeleteOld) {
		File saveFile = null;
		// Any state other than MEDIA_MOUNTED, including mounted read-only, makes every caller
		// treat the file as unavailable.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.e(TAG, "SD卡不可用。");
			return null;
		} else {
			// 通过Environment.getExternalStorageDirectory()来取SD卡的目录。
			File sdCardDir = Environment.getExternalStorageDirectory();

			File saveFilePath = new File(sdCardDir, pathName);
			if (!saveFilePath.exists()) {
				Log.e(TAG, "SD卡路径不存在。");
				// mkdir creates only the last directory level, so a pathName like "a/b" relies on
				// "a" already existing.
				saveFilePath.mkdir();
			}

			saveFile = new File(saveFilePath, fileName);
			if (!saveFile.exists()) {
				Log.e(TAG, "SD卡文件不存在。");
				// In write mode a missing file is still returned so the caller can create it.
				if (!isDeleteOld) {
					return null;
				}
			} else {
				if (isDeleteOld){
					saveFile.delete();
				}
			}
		}
		return saveFile;
	}

}
