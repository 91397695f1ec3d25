package com.misania.qsclient.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.misania.library.image.AsyncImageLoader2;
import com.misania.library.ws.Request;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.entry.CustomsMainActivity;
import com.misania.qsclient.home.entity.HomeItemBean;
import com.misania.qsclient.mft.MftMainAvtivity;
import com.misania.qsclient.util.AuthFragmentActivity;
import com.misania.qsclient.webview.MyWebviewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brisatro.belnedex.activity.R;

/**
 * Static helpers for the home screen: binding item images and clicks, routing a click to a web
 * page or activity, starting the settings and update web service calls, and building the fallback
 * item list.
 */
public class HomeSettingsManager {
	
	/**
	 * Settings file name.
	 * */
	public static String fileName = "HomeSettings";
	
	/**
	 * Icon directory name.
	 * */
	public static String IconDir = "BelneDex";
	
	/**
	 * Get Image View
	 * If no image can be loaded, we will use the default image.
	 * @param mContext: the context
	 * @param bean: the image bean
	 * @param imageView: the imageView that may be changed.
	 * @param imageLoader: loads the image
	 * */
	 public static void SetImageViewDefault(final Context mContext, final HomeItemBean bean, final ImageView imageView, final AsyncImageLoader2 imageLoader) {

		final String link = bean.getLink();
		final String type = bean.getType();
		
		//anyway, we'll set parameters.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setContentDescription(bean.getTitle());
		// The link and type are read once, at bind time. An AD item with a null or empty link
		// ignores clicks; every other item goes through SetItemClickListener.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Home Icon Click Event
				if(type.equals(HomeSettingsUtils.IconType.AD) && (link == null || link.isEmpty())){
					// Empty Link Rule!
				}else{
					HomeSettingsManager.SetItemClickListener(mContext, link);
				}
			}
		});
		// loadBitmap may return a bitmap right away. If it doesn't, the callback sets the image
		// once it arrives. A null bitmap in the callback is ignored, so whatever image is already
		// shown stays.
		Bitmap bitmap = imageLoader.loadBitmap(bean.getIconLink(), bean.getIconLocalLink(),
				new AsyncImageLoader2.ImageCallBack() {
			@Override
			public void obtainImage(Bitmap imageBitmap, String imageUrl) {
				if (imageBitmap != null) {
					imageView.setImageBitmap(imageBitmap);
				}
			}
		}, mContext);
		// With no bitmap yet, the title's default drawable is shown until the callback supplies a
		// real image.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Use Default Image to instead.
			imageView.setImageResource(HomeUtils.GetDefaultImage(bean.getTitle(), false));
		}
		
	}
	 
	 /**
	  * Settings to click item
	  * */
	public static void SetItemClickListener(Context mContext,String clickLink){
		
		// Only links starting with "http:" or "https:", in any case, open in the web view. Any
		// other link goes to the name lookup below.
		if(clickLink.toUpperCase(Locale.getDefault()).startsWith("HTTP:")
				|| clickLink.toUpperCase(Locale.getDefault()).startsWith("HTTPS:")){
			
			//Is a link, transfer to Open Web
			Intent intentWebView = new Intent(mContext, MyWebviewActivity.class);
			intentWebView.putExtra("OPEN_URL", clickLink);
			mContext.startActivity(intentWebView);
		}else{
			
			// A non-URL link is treated as an item name, e.g. "通讯录" opens ContactMainActivity.
			Class<?> newClass = HomeUtils.MapItemClickListenerClass(clickLink);
			if(newClass != null){
				
				// Targets that need login require mContext to be an AuthFragmentActivity,
				// otherwise the cast throws ClassCastException. Only the class name is passed on
				// for the login check.
				if(IsNeedAuth(newClass)){
					((AuthFragmentActivity)mContext).CheckIsLogin(newClass.getName());
				}else{
					Intent intentActivity = new Intent(mContext, newClass);
					mContext.startActivity(intentActivity);
				}
			}else{
				// Names with no activity, including those mapped to null on purpose, show a toast
				// instead of opening anything.
				Log.e("", "打开应用失败：" + clickLink);
				Toast.makeText(mContext, "敬请期待！", Toast.LENGTH_SHORT).show();
			}
		}
	
	}
	
	/**
	 * Starts the version check with no progress dialog, and returns without calling if the method
	 * name resource is empty. The handler is handed to WSInvokeThread for the result.
	 */
	public static void StartCheckUpdate(Context parentContext, Handler handler) {

		String serviceUrl = parentContext.getResources().getString(
				R.string.WebUrl_ApkLatestVersion);
		String serviceNamespace = parentContext.getResources().getString(
				R.string.WebNamespace_Version);
		String serviceMethodName = parentContext.getResources().getString(
				R.string.home_settings_wm_checkupdate);
		if (serviceMethodName == null || serviceMethodName.isEmpty()) {
			return;
		}
		
		WSInvokeThread webThread = new WSInvokeThread(handler, parentContext,
				serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(false);
		webThread.doStart(serviceMethodName, null);
		
	}
	
	/**
	 * Get Server Settings from Service.
	 * @param parentContext : the context which will be the parameter for erecting object or views.
	 * @param handler : the handler receives the result of service.
	 * @param isBack : if true, means current operation is invoked in the background.
	 * */
	public static void GetServerSettings(Context parentContext, Handler handler, boolean isBack) {

		String serviceUrl = parentContext.getResources().getString(
				R.string.home_settings_ws_url);
		String serviceNamespace = parentContext.getResources().getString(
				R.string.home_settings_ws_namespace);
		String serviceMethodName = parentContext.getResources().getString(
				R.string.home_settings_wm_getnewest);
		Request request = WSInvokeUtils.CreateNewRequest(parentContext,
				serviceMethodName, null);
		WSInvokeThread webThread = new WSInvokeThread(handler, parentContext,
				serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(!isBack);
		// The real method name is wrapped inside the Request. Its string form is sent as
		// "requestString" through the generic "InvokeServiceMethod" call.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("requestString", request.toString());

		webThread.doStart("InvokeServiceMethod", map);
	}
	
	/**
	 * Get HomeItem New Version from Input BussType.
	 * @param parentContext : the context which will be the parameter for erecting object or views.
	 * @param handler : the handler receives the result of service.
	 * @param isBack : if true, means current operation is invoked in the background.
	 * */
	public static void GetHomeItemNewVersion(Context parentContext, Handler handler, boolean isBack){

		String serviceUrl = parentContext.getResources().getString(
				R.string.home_settings_ws_url);
		String serviceNamespace = parentContext.getResources().getString(
				R.string.home_settings_ws_namespace);
		String serviceMethodName = parentContext.getResources().getString(
				R.string.home_settings_wm_getother);
		
		Map<String, Object> map = new HashMap<String, Object>();
		// BussType is always "1" here.
		map.put("BussType", "1");
		Request request = WSInvokeUtils.CreateNewRequest(parentContext,
				serviceMethodName, map);
		WSInvokeThread webThread = new WSInvokeThread(handler, parentContext,
				serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(!isBack);
		Map<String, Object> resultMap = new LinkedHashMap<String, Object>();
		resultMap.put("requestString", request.toString());

		webThread.doStart("InvokeServiceMethod", resultMap);
	
	}
	
	/**
	 * Only these two activities are routed through the login check.
	 */
	public static boolean IsNeedAuth(Class<?> className){
		
		return className.equals(CustomsMainActivity.class)||
				className.equals(MftMainAvtivity.class);
	}
	
	/**
	 * Get Default Settings.
	 * @return A List of HomeItemBeans which have default settings.
	 * Size of List : 15
	 * */
	public static List<HomeItemBean> GetDefaultSettings(){
		
		// Order is three AD items, then APP items grouped by row: "1" GRID, "2" TWO, "3"
		// THREE_LEFT. The guid restarts at 0 for each group, so it is not unique across the list.
		List<HomeItemBean> items = new ArrayList<HomeItemBean>();
		items.add(CreateADItem(0, "广告1", "one.png", String.valueOf(0)));
		items.add(CreateADItem(1, "广告2", "two.png", String.valueOf(1)));
		items.add(CreateADItem(2, "广告3", "three.png", String.valueOf(2)));
		items.add(CreateAPPItem(0, "舱单查询", "", HomeSettingsUtils.Templet.GRID, "1", String.valueOf(0)));
		items.add(CreateAPPItem(1, "通关关务", "", HomeSettingsUtils.Templet.GRID, "1", String.valueOf(1)));
		items.add(CreateAPPItem(2, "物流信息", "", HomeSettingsUtils.Templet.GRID, "1", String.valueOf(2)));
		items.add(CreateAPPItem(3, "报关协同", "", HomeSettingsUtils.Templet.GRID, "1", String.valueOf(3)));
		items.add(CreateAPPItem(4,"通知", "",HomeSettingsUtils.Templet.GRID,"1",String.valueOf(4)));
		items.add(CreateAPPItem(5,"培训课题", "",HomeSettingsUtils.Templet.GRID,"1",String.valueOf(5)));
		items.add(CreateAPPItem(6,"通讯录", "",HomeSettingsUtils.Templet.GRID,"1",String.valueOf(6)));
		items.add(CreateAPPItem(0, "政策公告", "",HomeSettingsUtils.Templet.TWO,"2",String.valueOf(0)));
		items.add(CreateAPPItem(1, "常见问题", "",HomeSettingsUtils.Templet.TWO,"2",String.valueOf(1)));
		items.add(CreateAPPItem(0, "口岸服务云招商", "",HomeSettingsUtils.Templet.THREE_LEFT,"3",String.valueOf(0)));
		items.add(CreateAPPItem(1, "系统介绍", "",HomeSettingsUtils.Templet.THREE_LEFT,"3",String.valueOf(1)));
		items.add(CreateAPPItem(2, "业务指南", "",HomeSettingsUtils.Templet.THREE_LEFT,"3",String.valueOf(2)));
		return items;
		
	}
	
	/**
	 * Create a APP ITEM with parameters, use them to instead.
	 * */
	private static HomeItemBean CreateAPPItem(int i, String title, String link, String templet, String row, String column){
		
		HomeItemBean home = new HomeItemBean();
		
		home.setType(HomeSettingsUtils.IconType.APP);
		home.setGuid(String.valueOf(i));
		home.setTitle(title);
		home.setDesc(title);
		// An empty link falls back to the title, so a click resolves through
		// MapItemClickListenerClass by name. Every default APP item passes "", so all of them link
		// by name.
		home.setLink(link.isEmpty()? title : link);
		home.setIconLink("");
		home.setUsable("");
		
		home.setTemplet(templet);
		
		home.setColumnOrder(column);
		home.setRowOrder(row);
		
		return home;
		
	}
	

	/**
	 * Create a AD ITEM with parameters, use them to instead.
	 * */
	private static HomeItemBean CreateADItem(int i, String title, String iconLink, String column){
		
		HomeItemBean home = new HomeItemBean();
		
		home.setType(HomeSettingsUtils.IconType.AD);
		home.setGuid(String.valueOf(i));
		home.setTitle(title);
		home.setDesc(title);
		
		// All default ads share one "http:" link, so a click opens the web view. Their icon comes
		// from the local asset name, since the remote icon link is empty.
		home.setLink("http://www.portal.example/");
		home.setIconLink("");
		
		home.setIconLocalLink(iconLink);
		home.setUsable("");
		
		home.setTemplet(HomeSettingsUtils.Templet.AD);
		
		home.setColumnOrder(column);
		home.setRowOrder("0");
		
		return home;
		
	}
	
	/**
	 * Get an image from assets
	 * @param context
	 * @param imageFile
	 * @return null if error occurred.
	 * */
	public static Bitmap GetImageFromAssets(Context context, String imageFile){
		Bitmap bitmap = null;
		// A null or empty name returns null without touching the assets. An IOException also
		// yields null.
		if(imageFile != null && !imageFile.isEmpty()){
			Log.e("GetImageFromAssets", "Begin to get [" + imageFile + "].");
			try {
				AssetManager am = context.getAssets();
				InputStream is = am.open(imageFile);
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

}
