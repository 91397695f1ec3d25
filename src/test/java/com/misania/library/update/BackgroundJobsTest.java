package com.misania.library.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Message;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.misania.library.netconn.NetStateListenerService;
import com.misania.qsclient.main.QsMainActivity;
import com.misania.qsclient.webview.MyJavaScriptInterface;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.qsclient.webview.TextViewHtmlActivity;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.sdk.utils.SysNoticeUtils;
import com.misania.testsupport.Jobs;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void fresh() throws Exception {
        Jobs.freshStart();
    }

    private AlertDialog updateOffer() throws Exception {
        Robolectric.buildActivity(QsMainActivity.class).setup();
        Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "有最新的软件包，是否下载更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
        return offer;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        AlertDialog offer = updateOffer();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        final File apk = new File(app.getFilesDir(), "BelneDex.apk");
        Jobs.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package stays in the app's own files and reaches the installer by a granted content URI
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(apk.length(), app.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
        assertTrue(apk.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BelneDex.apk").exists());
    }

    @Test
    public void laterOrAFailedDownloadLeavesTheAppAsItIs() throws Exception {
        AlertDialog offer = updateOffer();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.isShowing());

        offer = updateOffer();
        Jobs.stopServer();
        try {
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Jobs.waitFor(() -> ShadowToast.showedToast("未下载成功，请下次再试！"));
        } finally {
            Jobs.startServer();
        }
    }

    @Test
    public void anEqualOrOlderVersionOffersNothing() {
        UpdateQsClient client = new UpdateQsClient(Robolectric.buildActivity(QsMainActivity.class).get());
        for (String version : new String[] { "1.0.0.0", "0.9.9.9", "0.11.0.0" }) {
            Message reply = Message.obtain(client.mHandler, 1, version);
            client.mHandler.handleMessage(reply);
        }
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void comingOnlineChecksTheVersionAndNotifies() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildService(NetStateListenerService.class).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notices).getNotification(SysNoticeUtils.ID.UPDATE));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.waitFor(() -> shadowOf(notices).getNotification(SysNoticeUtils.ID.UPDATE) != null);
        assertEquals("有新版本，请及时更新", String.valueOf(shadowOf(notices).getNotification(SysNoticeUtils.ID.UPDATE).tickerText));
    }

    @Test
    public void bootStartsTheNetworkListener() {
        assertFalse(app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0).isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(NetStateListenerService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void htmlTextScreenShowsItsExtras() {
        Intent open = new Intent(app, TextViewHtmlActivity.class).putExtra(TextViewHtmlActivity.HTML_TITLE, "通关须知")
                .putExtra(TextViewHtmlActivity.HTML_TEXT, "<p>请<b>提前</b>申报。</p>");
        TextViewHtmlActivity screen = Robolectric.buildActivity(TextViewHtmlActivity.class, open).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.web_textview_html_text)).getText().toString();
        assertTrue(shown, shown.contains("通关须知") && shown.contains("请提前申报。") && !shown.contains("<b>"));
        Spanned styled = (Spanned) ((TextView) screen.findViewById(R.id.web_textview_html_text)).getText();
        StyleSpan bold = styled.getSpans(0, styled.length(), StyleSpan.class)[0];
        assertEquals("提前", styled.subSequence(styled.getSpanStart(bold), styled.getSpanEnd(bold)).toString());
        assertEquals("通关须知", ActionBarManager.GetActionBarTitle(screen));
    }

    @Test
    public void pagesCanCallTheAppThroughItsScriptBridge() {
        Intent open = new Intent(app, MyWebviewActivity.class).putExtra("OPEN_URL", "http://127.0.0.1:18080/pages/wave.html");
        MyWebviewActivity screen = Robolectric.buildActivity(MyWebviewActivity.class, open).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.web_main_webView);
        MyJavaScriptInterface bridge = (MyJavaScriptInterface) shadowOf(page).getJavascriptInterface(MyJavaScriptInterface.JS_NAME);
        bridge.clickonAndroid("wave");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:wave()", shadowOf(page).getLastLoadedUrl());
    }
}
