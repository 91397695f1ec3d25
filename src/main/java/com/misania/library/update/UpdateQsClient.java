/*
 * Checks a web service for a newer app version and, with the user's consent, downloads and
 * installs the package. StartCheckUpdateInfoThread hands mHandler to a WSInvokeThread, and
 * mHandler checks the result against the installed version. If the result is newer, a dialog asks
 * whether to download. Accepting opens a progress dialog and starts a worker thread that streams
 * the package into the app's files directory. That thread posts progress, finish or error messages
 * back to mHandler, which updates the bar, launches the installer or shows a toast.
 */
package com.misania.library.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.misania.library.ws.WSInvokeThread;
import com.misania.sdk.manager.VersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import brisatro.belnedex.activity.R;

public class UpdateQsClient {
	//平台升级检测
	private ProgressBar mProgress;
	/**
	 * Code handled as the version query result; msg.obj is passed unchanged to
	 * VersionManager.CheckApkVersion.
	 */
	private static final int DOWNLOAD = 1;
	
	String GetVersionUrl = "";
	String GetVersionNameSpace = "";
	String GetVersionMethodName = "";

	/**
	 * Codes 3 to 6 are posted only by this class, from the version check and from the download
	 * thread.
	 */
	private final int ShowNoticeDialog = 3;
	private final int UpdateProgress = 4;
	private final int DownLoadApkFinish = 5;
	private final int DownLoadApkError = 6;
	
	private Context mContext;
	
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	
	//单开线程执行下载新版本
	private Thread downLoadThread;
	
	private String apkUrl = "";
	private String apkFileName = "BelneDex.apk";
	
	//是否中断下载标志
	private boolean interceptFlag = false;
	/**
	 * Percentage written by the download thread and read on the handler's thread when an
	 * UpdateProgress message arrives.
	 */
	private int progress;
	
	WSInvokeThread webThread;	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the dialogs, progress updates and toasts run on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 查询到最新版本号，检查版本
				CheckApkVersion(msg);

				break;
			case ShowNoticeDialog:
				ShowNoticeDialog();
				break;
			case UpdateProgress:
				// 设置进度条
				mProgress.setProgress(progress);
				break;
			case DownLoadApkFinish:
                if(downloadDialog.isShowing())
                	downloadDialog.dismiss();
				InstallApk();
				break;
			case DownLoadApkError:
                // noticeDialog exists here because the download is only ever started from that
                // dialog's positive button.
                if(downloadDialog.isShowing())
                	downloadDialog.dismiss();
                if(noticeDialog.isShowing())
                	noticeDialog.dismiss();
				
				Toast.makeText(mContext, "未下载成功，请下次再试！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(apkUrl);
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				InputStream inputstream = entity.getContent();
				FileOutputStream fileOutStream = null;
				try {
					File ApkFile = new File(mContext.getFilesDir(), apkFileName);
				
					fileOutStream = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];

					// When interceptFlag is set, the loop exits without posting a finish or error
					// message and leaves the partly written file in place.
					do {

						int numread = inputstream.read(buf);
						count += numread;
						// 当前进度
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(UpdateProgress);
						// read returns -1 at end of stream, which ends the loop and triggers
						// installation via DownLoadApkFinish.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DownLoadApkFinish);
							break;
						}

						// 写入文件
						fileOutStream.write(buf, 0, numread);

					} while (!interceptFlag);// 点击取消就停止下载.
				} finally {
					// The nested finally closes the input stream even if closing the file stream
					// throws.
					try {
						if (fileOutStream != null)
							fileOutStream.close();
					} finally {
						inputstream.close();
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DownLoadApkError);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DownLoadApkError);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DownLoadApkError);
			}
		}
	};	
	
	/**
	 * Reads the service endpoint, namespace, method name and package URL once; later calls reuse
	 * these values.
	 */
	public UpdateQsClient(Context context) {
		mContext = context;
		
		GetVersionUrl = mContext.getResources().getString(R.string.WebUrl_ApkLatestVersion);
		GetVersionMethodName = mContext.getResources().getString(R.string.Webmethod_GetVersion);
		GetVersionNameSpace = mContext.getResources().getString(R.string.WebNamespace_Version);
		apkUrl = mContext.getResources().getString(R.string.ApkInstallUrl);
	}
	
	//检查新版本用于提供给其外部调用
	public void StartCheckUpdateInfoThread() {
		// Failures while creating or starting the call are only printed, so no result message ever
		// reaches mHandler.
		try {
			
			webThread = new WSInvokeThread(mHandler, mContext,GetVersionUrl, GetVersionNameSpace);
			webThread.doStart(GetVersionMethodName, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	
	//检查最新的版本
	private void CheckApkVersion(Message msg) {
		//检查是否有最新的版本，是就提示更新
		//直接用机器版本号比较，大于才更新
		if (VersionManager.CheckApkVersion(mContext, msg.obj)) {
			//显示提示框：是否更新
			Message message = mHandler.obtainMessage();
			// The notice dialog is posted as a message rather than built here, so it is created on
			// a later turn of the handler's loop.
			message.what = ShowNoticeDialog;
			mHandler.sendMessage(message);
		}
	}	
	
	//显示是否更新询问框
	private void ShowNoticeDialog() {
		 // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage("有最新的软件包，是否下载更新？");
        // 更新
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                ShowDownloadDialog();
            }
        });
        // 稍后更新
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
			}
		});
        // Kept in a field so the DownLoadApkError case can dismiss it.
        noticeDialog = builder.create();
        noticeDialog.show();
	}
	

    /**
     * 显示软件下载对话框
     */
    private void ShowDownloadDialog()
    {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout must contain a ProgressBar with id progress, because the UpdateProgress case
        // writes to mProgress.
        View v = inflater.inflate(R.layout.util_update_process_dialog, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The download loop checks this flag after each written chunk and stops there.
                dialog.dismiss();
                // 设置取消状态
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        // 下载文件
        DownloadApk();
    }
    
    /**
     * 下载apk文件
     */
    private void DownloadApk()
    {
        // 启动新线程下载软件
        interceptFlag = false;
        // interceptFlag is reset just before this so an earlier cancel does not abort the new
        // download. Each call starts a separate thread.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }
	
    /**
     * 安装apk文件
     */
    private void InstallApk()
    {
        // 通过Intent安装APK文件
        // The package stays in the app's own files, which no other app can write; the installer
        // reads it through the file provider.
        File apkfile = new File(mContext.getFilesDir(), apkFileName);
        // Returns without any message when no package file was written.
        if (!apkfile.exists())
        {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".update", and it must match a FileProvider that
        // exposes the files directory.
        i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".update", apkfile),
                "application/vnd.android.package-archive");
        // Grants the installer temporary read access to the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
    }
    
}
