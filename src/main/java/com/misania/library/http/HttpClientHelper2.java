/*
 * Runs a blocking HTTP GET or form-encoded POST on a new background thread and hands the response
 * text to an Android Handler. Each public thread method wraps a private string method, which
 * builds a fresh DefaultHttpClient, executes one request, and turns a 200 response into the body
 * text and any other status into a fixed error string. The worker then posts that string as
 * msg.obj with what set to 0, so the Handler's thread receives it.
 */
package com.misania.library.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper2 {
	/**
	 * Returns at once, and the result arrives later on the handler's thread. A real body and the
	 * error string both arrive with what 0, so the receiver must tell them apart by content.
	 */
	public void GetHttpThread(final String httpUrl,final Handler handler){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				String result = null;
				try {
					result = GetHttpString(httpUrl);
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	public void PostHttpThread(final String httpUrl, final List<NameValuePair> params, final String encoding, final Handler handler){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				String result = null;
				try {
					result = PostHttpString(httpUrl, params, encoding);
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	private String GetHttpString(String httpUrl) throws ClientProtocolException, IOException{
		String result = "";
		HttpGet httpRequest = new HttpGet(httpUrl);       //HttpGet connection object
		HttpClient httpclient = new DefaultHttpClient();  //create a HttpClient object        
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);     //Get the response
			if(httpResponse.getStatusLine().getStatusCode()==200){
				//get the response object from returned result
				result = EntityUtils.toString(httpResponse.getEntity());
			}else{
				result = "请求错误!";
			}
		} finally {
			// Runs on success and on exception, releasing the connections of the client created
			// for this one call.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	private String PostHttpString(String httpUrl, List<NameValuePair> params, String encoding) throws ClientProtocolException, IOException{
		String result = "";
		//connect to HttpURL       
		HttpPost httpRequest = new HttpPost(httpUrl);     
		// Form fields are URL-encoded with the given charset name, and an unsupported name throws
		// here before any request is sent.
		HttpEntity httpentity = new UrlEncodedFormEntity(params, encoding);    
		//set the post parameter
		httpRequest.setEntity(httpentity);             
		//create a HttpClient object
		HttpClient httpclient = new DefaultHttpClient();    
		try {
			//Get the response
			HttpResponse httpResponse = httpclient.execute(httpRequest);     
			if(httpResponse.getStatusLine().getStatusCode()==200){
				//get the response object from returned result
				result = EntityUtils.toString(httpResponse.getEntity());
			}else{
				result = "请求错误!";
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
