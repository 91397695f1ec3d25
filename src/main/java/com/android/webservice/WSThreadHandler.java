/*
 * Runs on the main looper to cancel a worker call: a message with what 0 shows a toast, closes the
 * worker's progress dialog and interrupts the worker, while other codes are ignored.
 */
package com.android.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 
 * 类名称：WSThreadHandler <br>
 * 类描述：异步线程处理类 <br>
 */
public class WSThreadHandler extends Handler {
	private WSInvokeThread thread;
	private Context context;

	public WSThreadHandler(WSInvokeThread thread, Context context) {
		// Using the main looper keeps the toast and dialog work on the UI thread.
		super(context.getMainLooper());
		this.thread = thread;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Toast.makeText(context, "取消网络访问！", Toast.LENGTH_SHORT).show();
			this.thread.DismissProgressDialog();
			try {
				this.thread.interrupt();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
