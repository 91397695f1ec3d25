/*
 * Downloads one URL on its own thread and writes the response body either to app-local storage or
 * under an SD card path, then reports the outcome to a Handler. One of the two public
 * GetImageFromServer methods stores the target, sets isSDCard and starts the thread, and run then
 * calls downloadFile, which picks the write helper by that flag. Success sends message what=5 with
 * the local file name as obj, and any Exception sends empty message 6. Each call starts this
 * Thread, so one instance serves exactly one download, since a second start throws
 * IllegalThreadStateException.
 */
package com.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.helper.FileHelper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHepler extends Thread {

	Context mContext;
	Handler mHandler;
	String mDownUrl;
	String localFileName;
	String mFileSDCardPath;
	/**
	 * Chooses the write path in downloadFile: true for FileHelper.writeFile2SDCard, false for
	 * app-local storage.
	 */
	boolean isSDCard;
	
	/**
	 * All fields are assigned before start(), so the download thread sees them.
	 */
	public void GetImageFromServer2Local(Context mContext,Handler mHandler,String downUrl,String localFileName)
	{
		this.isSDCard = false;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.localFileName = localFileName;
		this.mDownUrl = downUrl;
		this.start();
	}
	
	public void GetImageFromServer2SDCard(Context mContext,Handler mHandler,String downUrl,String sdcardPath,String localFileName)
	{
		this.isSDCard = true;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mFileSDCardPath = sdcardPath;
		this.localFileName = localFileName;
		this.mDownUrl = downUrl;
		this.start();
	}
	
	@Override
	public void run() {
		super.run();
		downloadFile();
	}

	private void downloadFile() {
		// 打开网络输入流
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(mDownUrl);
			HttpResponse response = httpclient.execute(httpget);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 2xx counts as success; a 404, for example, throws here and ends as message 6.
			if (statusCode < 200 || statusCode >= 300) {
				throw new IOException("HTTP status " + statusCode);
			}
			HttpEntity entity = response.getEntity();
			InputStream inputstream = entity.getContent();

			if (isSDCard) {
				// The two helpers report success differently: this one returns 0,
				// writeFileStream2Local returns true.
				if (FileHelper.writeFile2SDCard(mFileSDCardPath, localFileName,
						inputstream) != 0)
					throw new IOException("write failed: " + localFileName);
			} else {
				if (!FileHelper.writeFileStream2Local(mContext, localFileName,
						inputstream))
					throw new IOException("write failed: " + localFileName);
			}
			inputstream.close();
			Message msg = mHandler.obtainMessage();
			msg.what = 5;
			msg.obj = localFileName;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception itself is only printed; the handler learns nothing beyond code 6.
			mHandler.sendEmptyMessage(6);
		} finally {
			// Runs on success and failure alike, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
