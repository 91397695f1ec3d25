/*
 * Holds the static helpers behind the home page: setting up each icon's image and click behaviour,
 * starting the two web service calls, deciding which screens need a login, building a built-in
 * default layout and reading images from assets. SetImageViewDefault shows a cached or default
 * image at once and lets the async loader swap in the real one. Its click handler goes to
 * SetItemClickListener, which opens http and https links in the web view and maps any other link
 * through HomeMap to an activity, passing login-protected ones through AuthFragmentActivity.
 * StartCheckUpdate and GetServerSettings only start WSInvokeThread calls, and their results reach
 * whatever handler the caller passes in. The default items use the same type, row and template
 * codes that HomePageFragment filters on.
 */
package misania.belnedex.home;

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

import com.android.image.AsyncImageLoader2;
import com.android.webservice.Request;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;
import com.belnedex.config.HomeMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.entry.CustomsMainActivity;
import misania.belnedex.home.entity.HomeItemBean;
import misania.belnedex.mft.MftMainAvtivity;
import misania.belnedex.util.AuthFragmentActivity;
import misania.belnedex.web.MyWebviewActivity;

import brisatro.belnedex.activity.R;

/**
 * 首页管理类
 */
public class HomeSettingsManager {

    // 首页资源文件名 存储首页设置属性等
    public static String fileName = "HomeSettings";
    // 首页应用标签图标文件夹名称
    public static String IconDir = "BelneDex";

    // -----魔板切换----//

    /**
     * 用数据配置属性图标
     * 
     * @param mContext
     * @param bean
     * @param image
     * @param imageLoader
     */
    public static void SetImageViewDefault(final Context mContext,
            final HomeItemBean bean, final ImageView image,
            AsyncImageLoader2 imageLoader) {

        // Captured as finals for the click listener created below, which may run long after this
        // call returns.
        final String link = bean.getLink();
        final String type = bean.getType();

        // 设置图片的适应方式
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // 设置图标标题
        image.setContentDescription(bean.getTitle());

        // 跳转事件：广告仅在有链接时跳转
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A non-AD icon always navigates, even with an empty link; an AD icon only
                // navigates when its link is non-empty.
                if (type.equals(HomeSettingsUtils.IconType.AD) == false
                        || (link != null && !link.isEmpty())) {
                    SetItemClickListener(mContext, link);
                }
            }
        });

        // Items are fetched by remote link and local link; the callback only writes non-null
        // bitmaps, so a failed download leaves the default icon in place.
        Bitmap bitmap = imageLoader.loadBitmap(bean.getIconLink(),
                bean.getIconLocalLink(), new AsyncImageLoader2.ImageCallBack() {

                    // 回调函数中的内容是更新界面中的显示的图片
                    @Override
                    public void obtainImage(Bitmap bitmap, String link) {
                        if (bitmap != null) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                }, mContext);

        // A bitmap returned at once is shown immediately; otherwise HomeMap supplies the default
        // icon for the item's title until the callback delivers the real one.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            // 加载默认图标
            image.setImageResource(HomeMap.GetDefaultImage(bean.getTitle(),
                    false));
        }
    }

    // ---图标点击事件设置---//
    /**
     * 用数据配置属性事件
     * 
     * @param mContext
     * @param clickLink
     */
    private static void SetItemClickListener(final Context mContext,
            String clickLink) {
        // 加载webview
        if (clickLink.toUpperCase(Locale.getDefault()).startsWith("HTTP:")
                || clickLink.toUpperCase(Locale.getDefault()).startsWith("HTTPS:")) {
            // Only links starting with "http:" or "https:" (any case) open in the web view. Every
            // other link is looked up as a name in HomeMap.
            Intent intent = new Intent(mContext, MyWebviewActivity.class);
            intent.putExtra("OPEN_URL", clickLink);
            mContext.startActivity(intent);
        } else {
            Class<?> newClass;
            // HomeMap resolves a non-web link, which for default items is the item's title, to an
            // activity class or null.
            if ((newClass = HomeMap.MapItemClickListenerClass(clickLink)) != null) {
                // 跳转
                // 判断是否需要登录
                if (IsNeedAuth(newClass)) {
                    // The cast requires the click's context to be an AuthFragmentActivity;
                    // CheckIsLogin receives the target class name rather than an Intent.
                    AuthFragmentActivity activity = (AuthFragmentActivity) mContext;
                    activity.CheckIsLogin(newClass.getName());
                } else {
                    Intent intent = new Intent(mContext, newClass);
                    mContext.startActivity(intent);
                }
            } else {
                // An unmapped link only logs and shows a short toast; no screen is opened.
                Log.e("", "打开应用失败：" + clickLink);
                Toast.makeText(mContext, "敬请期待！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // -----------新版配置图片------------------//
    /**
     * 检测更新
     * 
     * @param parentContext
     * @param handler
     *            结果处理器
     */
    public static void StartCheckUpdate(final Context parentContext,
            Handler handler) {

        String serviceUrl = parentContext.getResources().getString(
                R.string.WebUrl_ApkLatestVersion);
        String serviceNamespace = parentContext.getResources().getString(
                R.string.WebNamespace_Version);
        String serviceMethodName = parentContext.getResources().getString(
                R.string.home_settings_wm_checkupdate);

        // An empty method-name resource turns the version check off without starting a thread.
        if (serviceMethodName == null || serviceMethodName.isEmpty()) {
            return;
        }

        WSInvokeThread webThread = new WSInvokeThread(handler, parentContext,
                serviceUrl, serviceNamespace);
        // No progress dialog, because the check runs behind a page that is already drawn; with
        // null parameters the service method is called without arguments.
        webThread.setShowProgressDialog(false);
        webThread.doStart(serviceMethodName, null);
    }

    /**
     * 调用服务，获取新数据
     * 
     * @param parentContext
     * @param handler
     * @param isBack
     *            是否后台执行
     */
    public static void GetServerSettings(final Context parentContext,
            Handler handler, boolean isBack) {

        String serviceUrl = parentContext.getResources().getString(
                R.string.home_settings_ws_url);
        String serviceNamespace = parentContext.getResources().getString(
                R.string.home_settings_ws_namespace);
        String serviceMethodName = parentContext.getResources().getString(
                R.string.home_settings_wm_getnewest);

        // The real method name is packed into a Request, and its toString form is sent as
        // requestString to the generic InvokeServiceMethod below.
        Request request = WSInvokeUtils.CreateNewRequest(parentContext,
                serviceMethodName, null);

        WSInvokeThread webThread = new WSInvokeThread(handler, parentContext,
                serviceUrl, serviceNamespace);
        // isBack true hides the progress dialog for background refreshes; false shows it on first
        // load, when the page is still empty.
        webThread.setShowProgressDialog(!isBack);// 传值
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("requestString", request.toString());
        String methodName = "InvokeServiceMethod";
        webThread.doStart(methodName, params);
    }

    // 判断是否需要登录
    public static boolean IsNeedAuth(Class<?> className) {

        // Only these two activity classes require a login; every other mapped class is opened
        // directly.
        if (className.equals(CustomsMainActivity.class)
                || className.equals(MftMainAvtivity.class)) {
            return true;
        }
        return false;
    }

    // ------------------默认配置信息------------------//

    /**
     * 获取默认配置数据
     * 
     * @return
     */
    public static List<HomeItemBean> GetDefaultSettings() {

        List<HomeItemBean> items = new ArrayList<HomeItemBean>();

        // 初始化广告 列次序从左往右 0到2
        items.add(CreateADItem(0, "广告1", "one.png", String.valueOf(0)));
        items.add(CreateADItem(1, "广告2", "two.png", String.valueOf(1)));
        items.add(CreateADItem(2, "广告3", "three.png", String.valueOf(2)));

        // 初始化九宫格数据 列次序从左往右 0到6
        items.add(CreateAPPItem(0, "舱单查询", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(0)));
        items.add(CreateAPPItem(1, "通关关务", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(1)));
        items.add(CreateAPPItem(2, "物流信息", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(2)));
        items.add(CreateAPPItem(3, "报关协同", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(3)));
        items.add(CreateAPPItem(4, "通知", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(4)));
        items.add(CreateAPPItem(5, "培训课题", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(5)));
        items.add(CreateAPPItem(6, "通讯录", "", HomeSettingsUtils.Templet.GRID,
                "1", String.valueOf(6)));

        // 初始化2宫格数据
        items.add(CreateAPPItem(0, "政策公告", "", HomeSettingsUtils.Templet.TWO,
                "2", String.valueOf(0)));
        items.add(CreateAPPItem(1, "常见问题", "", HomeSettingsUtils.Templet.TWO,
                "2", String.valueOf(1)));

        // 初始化3宫格数据 列次序从左往右 0到2
        items.add(CreateAPPItem(0, "口岸服务云招商", "",
                HomeSettingsUtils.Templet.THREE_LEFT, "3", String.valueOf(0)));
        items.add(CreateAPPItem(1, "系统介绍", "",
                HomeSettingsUtils.Templet.THREE_LEFT, "3", String.valueOf(1)));
        items.add(CreateAPPItem(2, "业务指南", "",
                HomeSettingsUtils.Templet.THREE_LEFT, "3", String.valueOf(2)));

        return items;
    }

    /**
     * 构造item
     * 
     * @param guid
     * @param title
     * @param iconLink
     *            跳转链接，为空时使用标题
     * @param templet
     * @param row
     * @param column
     * @return
     */
    private static HomeItemBean CreateAPPItem(int guid, String title,
            String iconLink, String templet, String row, String column) {
        HomeItemBean home = new HomeItemBean();
        home.setType(HomeSettingsUtils.IconType.APP);
        home.setGuid(String.valueOf(guid));
        home.setTitle(title);
        home.setDesc(title);
        // An empty link argument falls back to the title, so HomeMap can map the item by name; the
        // icon link itself is always left empty, so the image comes from the default-image lookup.
        home.setLink(!iconLink.isEmpty() ? iconLink : title);
        home.setIconLink("");
        home.setUsable("");
        home.setTemplet(templet);
        home.setColumnOrder(column);
        home.setRowOrder(row);
        return home;
    }

    /**
     * 构造item
     * 
     * @param guid
     * @param title
     * @param iconFile
     * @param column
     * @return
     */
    private static HomeItemBean CreateADItem(int guid, String title,
            String iconFile, String column) {
        HomeItemBean home = new HomeItemBean();
        home.setType(HomeSettingsUtils.IconType.AD);
        home.setGuid(String.valueOf(guid));
        home.setTitle(title);
        home.setDesc(title);
        // Every default ad gets the same web link, so clicking it opens the web view.
        home.setLink("http://www.portal.example/");
        home.setIconLink("");
        // Ads carry a local asset file name, and row "0" is the row that HomePageFragment filters
        // for AD items.
        home.setIconLocalLink(iconFile);
        home.setUsable("");
        home.setTemplet(HomeSettingsUtils.Templet.AD);
        home.setColumnOrder(column);
        home.setRowOrder("0");
        return home;
    }

    // ----------------- 加载图片 -------------------//

    /**
     * 通过文件名获取Assets文件夹内的图片
     * 
     * @param imageFile
     * @return
     */
    public static Bitmap GetImageFromAssets(Context context, String imageFile) {

        // Returns null for an empty or null name, for an asset that cannot be opened, and when
        // BitmapFactory cannot decode the stream.
        Bitmap image = null;

        if (imageFile == null || imageFile.isEmpty()) {

            return image;
        }

        Log.e("GetImageFromAssets", "Begin to get [" + imageFile + "].");

        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            in = am.open(imageFile);
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on both success and failure; an error while
            // closing is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return image;
    }
}
