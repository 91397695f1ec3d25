/*
 * Main-thread Handler owned by one WSInvokeThread that reacts to the progress dialog's cancel
 * button. On what=0 it shows a toast, dismisses the dialog and interrupts the worker; all other
 * codes are ignored.
 */
package com.misania.library.ws;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * WSInvokeThread中使用的Handler，用以处理一些异步事件
 */
public class WSThreadHandler extends Handler {
    private WSInvokeThread thread;
    private Context context;
    
    public WSThreadHandler(WSInvokeThread thread,
    		Context context) {
        // Bound to the context's main looper, so the Toast and dialog calls below run on the UI
        // thread.
        super(context.getMainLooper());
        this.thread = thread;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        //取消网络访问，在等待进度对话框关闭之前，如果点击取消，就会触发该Handler
        case 0:
        	Toast.makeText(context, "取消网络访问！", Toast.LENGTH_SHORT).show();
        	thread.DismissProgressDialog();
        	try {
        		thread.interrupt();
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
            break;
        default:
            break;
        }
    }
}
