/*
 * Downloads one URL on its own thread and writes the response body either to app-internal storage
 * or to an SD card directory, then reports to a Handler. A caller picks the target with one of the
 * two GetImage methods, which fill the fields and call start(), and run then performs downloadFile
 * with those fields. Success sends what 5 with the local file name as obj. A non-2xx status, a
 * failed write or any other exception sends an empty what 6.
 */
package com.misania.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.misania.library.datastore.file.InnerFileHelper;
import com.misania.library.datastore.file.SDCardFileHelper;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHepler extends Thread{
	String mDownUrl;
	Context mContext;
	Handler mHandler;	
	String localFileName;
	String mFileSDCardPath;
	boolean isSDCard;
	
	/**
	 * Thread.start may be called only once per instance, so each HttpClientHepler serves a single
	 * download, and a second call on the same object throws.
	 */
	public void GetImageFromServer2Local(Context context, Handler handler, String downUrl,String fileName){
		isSDCard = false;
		mContext = context;
		mHandler = handler;
		localFileName = fileName;
		mDownUrl = downUrl;
		
		this.start();
	}
	public void GetImageFromServer2SDCard(Context context, Handler handler, String downUrl,String fileSDCardPath,String fileName){
		isSDCard = true;
		mContext = context;
		mHandler = handler;
		mFileSDCardPath = fileSDCardPath;
		localFileName = fileName;
		mDownUrl = downUrl;
		
		this.start();
	}
	
	@Override
	public void run() {
		super.run();
		downloadFile();
	}
	
	private void downloadFile(){
		try {
			// A null or empty URL only logs, and no message reaches the Handler in that case.
			if(mDownUrl!=null&&!mDownUrl.isEmpty()){
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(mDownUrl);

				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				if(statusCode<200||statusCode>=300){
					throw new Exception("HTTP status "+statusCode);
				}
				HttpEntity entity = response.getEntity();
				InputStream inputstream = entity.getContent();
				try{
					if(isSDCard){
						if(SDCardFileHelper.writeFile2SDCard(mFileSDCardPath, localFileName, inputstream)!=0)
							throw new Exception("write failed: "+localFileName);
					}
					else{
						if(!InnerFileHelper.writeFileStream2Local(mContext, localFileName, inputstream))
							throw new Exception("write failed: "+localFileName);
					}
				}finally{
					// Closed in finally so the entity stream is released even when the write
					// fails.
					inputstream.close();
				}
				Message msg = mHandler.obtainMessage();
				// 5: download finished
				msg.what = 5;
				msg.obj = localFileName;
				mHandler.sendMessage(msg);
			}else{
				Log.e("HttpGet", "下载链接为空"+mDownUrl);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("HttpGet", mDownUrl);
			// 6: download failed
			mHandler.sendEmptyMessage(6);
		}
	}
}
