/*
 * Reads and writes files in two places: the app's private files directory through Context, and a
 * folder under the external storage directory. The external-storage methods all go through
 * GetSDCardFile, which returns null when storage is not mounted, creates the folder if needed, and
 * either requires the file to exist (for reads) or deletes any old copy (for writes, via
 * GetFileOutputStream). Read methods return null or "" on failure. Boolean writers return false,
 * and the int writers return -1 for unavailable storage and -2 for an I/O error.
 */
package com.android.helper;

import android.content.Context;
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

/**
 * 文件般操作类
 */
public class FileHelper {
	/**
	 * Log tag for the storage-state messages written by GetSDCardFile.
	 */
	private static String TAG = "FileUtils";

	/**
	 * 写文件到手机本地
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @param content
	 *            文件内容
	 * @param state
	 *            写入模式：Context.MODE_XXX
	 * @return
	 */
	public static boolean writeFile2Local(Context context, String fileName, byte[] content, int state) {
		// The state is passed straight to openFileOutput, so MODE_PRIVATE overwrites and
		// MODE_APPEND adds to the end. Any I/O error gives false.
		try (FileOutputStream outStream = context.openFileOutput(fileName, state)) {
			outStream.write(content);
			outStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the file does not exist or reading fails, and an empty array for an empty
	 * file. The existence check against getFilesDir comes first, so a missing file returns null
	 * without opening anything.
	 */
	public static byte[] readFileFromLocal(Context context, String fileName) {
		byte[] data = null;
		try {
			File fileDir = context.getFilesDir();
			File fileExist = new File(fileDir, fileName);
			if (fileExist.exists()) {
				try (FileInputStream inStream = context.openFileInput(fileName)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length = -1;
					while ((length = inStream.read(buffer)) != -1) {
						stream.write(buffer, 0, length);
					}
					stream.close();
					inStream.close();
					data = stream.toByteArray();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 本地文件是否存在
	 * 
	 * @param context
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static boolean isHasFileFromLocal(Context context, String fileName) {
		boolean isHas = false;
		// A null or empty name returns false without touching the filesystem.
		if (fileName == null || fileName.isEmpty()) {
			return isHas;
		}
		File fileDir = context.getFilesDir();
		File fileExist = new File(fileDir, fileName);
		if (fileExist.exists()) {
			isHas = true;
		}
		return isHas;
	}

	/**
	 * SDCard文件是否存在
	 * 
	 * @param pathName
	 *            文件路径
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static boolean isHasFileFromSDCard(String pathName, String fileName) {
		boolean isHas = false;
		if (fileName == null || fileName.isEmpty()) {
			return isHas;
		}
		// False also when external storage is not mounted. The lookup creates the folder if it is
		// missing, even though it is only a check.
		File saveFile = GetSDCardFile(pathName, fileName, false);
		if (saveFile != null) {
			isHas = true;
		}
		return isHas;
	}

	/**
	 * 写文件字符串到手机本地
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @param content
	 *            文件内容
	 * @return
	 */
	public static boolean writeFileString2Local(Context context, String fileName, String content) {
		// Encodes with the platform default charset, the same one readFileStringFromLocal uses to
		// decode, so the two round-trip.
		byte[] buffer = content.getBytes();
		return writeFile2Local(context, fileName, buffer, Context.MODE_PRIVATE);
	}

	/**
	 * 读出文件字符串
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readFileStringFromLocal(Context context, String fileName) {
		// A missing file and an empty file both give "".
		byte[] result = readFileFromLocal(context, fileName);
		if (result == null || result.length == 0) {
			return "";
		}
		String s = new String(result);
		return s;
	}

	/**
	 * 写文件流到手机本地
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @param inputstream
	 *            文件流
	 * @return
	 */
	public static boolean writeFileStream2Local(Context context, String fileName, InputStream inputstream) {
		// Copies in 1024-byte chunks into a private file that replaces any old one. The input
		// stream is closed only when the copy completes.
		try (FileOutputStream fileOutStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			byte[] buf = new byte[1024];
			int numread = 0;
			while ((numread = inputstream.read(buf)) != -1) {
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
		}
		return false;
	}

	// ------------------------SDCard-------------------------------//

	/**
	 * sdcard写文件字节
	 * 
	 * @param fileName
	 *            文件名字
	 * @param content
	 *            文件字节内容
	 * @return 0成功，其他失败
	 */
	public static int writeFile2SDCard(String pathName, String fileName, byte[] content) {
		// A null resource is allowed in try-with-resources and is simply not closed, so the -1
		// return for unmounted storage is reached cleanly.
		try (FileOutputStream fileOutStream = GetFileOutputStream(pathName, fileName)) {
			if (fileOutStream == null) {
				return -1;
			}
			fileOutStream.write(content);
			fileOutStream.flush();
			fileOutStream.close();
			return 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -2;
	}

	/**
	 * sdcard写文件字符串
	 * 
	 * @param fileName
	 *            文件名字
	 * @param content
	 *            文件字符串内容
	 * @return 0成功，其他失败
	 */
	public static int writeFile2SDCard(String pathName, String fileName, String content) {
		try {
			FileOutputStream fileOutStream = GetFileOutputStream(pathName, fileName);
			if (fileOutStream == null) {
				return -1;
			}
			// The writer uses the platform default charset and is flushed so buffered characters
			// reach the file stream before it is closed.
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

	/**
	 * sdcard写文件流
	 * 
	 * @param fileName
	 *            文件名字
	 * @param inputstream
	 *            文件流
	 * @return 0成功，其他失败
	 */
	public static int writeFile2SDCard(String pathName, String fileName, InputStream inputstream) {
		try {
			// Same return codes as the other overloads: 0 when the whole stream is copied, -1 when
			// storage is unavailable and -2 on an I/O error.
			FileOutputStream fileOutStream = GetFileOutputStream(pathName, fileName);
			if (fileOutStream == null) {
				return -1;
			}
			byte[] buf = new byte[1024];
			int numread = 0;
			while ((numread = inputstream.read(buf)) != -1) {
				fileOutStream.write(buf, 0, numread);
			}
			fileOutStream.close();
			inputstream.close();
			return 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -2;
	}

	/**
	 * sdcard读文件字节
	 * 
	 * @param fileName
	 *            文件名字
	 * @return 文件字节，失败则为空
	 */
	public static byte[] readFileFromSDCard(String pathName, String fileName) {
		byte[] data = null;
		try {
			// Null when storage is unmounted or the file does not exist, since GetSDCardFile is
			// called without deleting.
			File saveFile = GetSDCardFile(pathName, fileName, false);
			if (saveFile != null) {
				try (FileInputStream inStream = new FileInputStream(saveFile)) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length = -1;
					while ((length = inStream.read(buffer)) != -1) {
						stream.write(buffer, 0, length);
					}
					stream.close();
					inStream.close();
					data = stream.toByteArray();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * sdcard获取文件绝对路径文件路径名称
	 * 
	 * @param pathName
	 *            文件夹路径
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static String GetSDCardPathName(String pathName, String fileName) {
		// If the file is missing or storage is unmounted, falls back to building the same path by
		// hand, so a path string is always returned.
		File saveFile = GetSDCardFile(pathName, fileName, false);
		if (saveFile == null) {
			saveFile = new File(new File(Environment.getExternalStorageDirectory(), pathName), fileName);
		}
		return saveFile.getAbsolutePath();
	}

	/**
	 * sdcard获取文件
	 * 
	 * @param pathName
	 *            文件夹路径
	 * @param fileName
	 *            文件名称
	 * @param isDeleteOld
	 *            是否删除旧文件（用于写入，文件不存在时也返回）
	 * @return File
	 */
	private static File GetSDCardFile(String pathName, String fileName, boolean isDeleteOld) {
		// With isDeleteOld false it returns the File only if it exists. With true it returns the
		// File in both cases, deleting an existing one first. It returns null whenever external
		// storage is not mounted.
		File saveFile = null;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.e(TAG, "SD卡不可用。");
			return saveFile;
		}
		// 首先创建一个保存位置
		File sdCardDir = Environment.getExternalStorageDirectory();
		File saveFilePath = new File(sdCardDir, pathName);
		if (!saveFilePath.exists()) {
			Log.e(TAG, "SD卡路径不存在。");
			// mkdir creates only the last folder level, so a pathName with several missing parent
			// folders is not created.
			saveFilePath.mkdir();
		}
		saveFile = new File(saveFilePath, fileName);
		if (!saveFile.exists()) {
			if (!isDeleteOld) {
				Log.e(TAG, "SD卡文件不存在。");
				saveFile = null;
			}
		} else {
			if (isDeleteOld) {
				saveFile.delete();
			}
		}
		return saveFile;
	}

	/**
	 * sdcard获取文件Stream
	 * 
	 * @param pathName
	 *            文件夹路径
	 * @param fileName
	 *            文件名称
	 * @return FileOutputStream
	 * @throws FileNotFoundException
	 */
	public static FileOutputStream GetFileOutputStream(String pathName, String fileName) throws FileNotFoundException {
		// Asks for deletion of the old file, so each write starts a new file. Returns null rather
		// than throwing when storage is unavailable.
		File saveFile = GetSDCardFile(pathName, fileName, true);
		FileOutputStream fileOutStream = null;
		if (saveFile == null) {
			return fileOutStream;
		}
		fileOutStream = new FileOutputStream(saveFile);
		return fileOutStream;
	}
}
