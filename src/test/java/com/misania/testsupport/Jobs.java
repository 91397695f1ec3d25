package com.misania.testsupport;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.main.cache.MainCache;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.entity.PushStatusBean;
import com.misania.qsclient.user.UserLoginActivity;
import com.misania.qsclient.user.entity.LoginUserBean;

import com.misania.sdk.tool.PhoneManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Proxy;

import scanner.standin.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import brisatro.belnedex.activity.R;

import stubserver.StandInServer;

/** Starts the server stand-in once and waits for the app's background calls. */
public final class Jobs {
    private static StandInServer server;

    private Jobs() {
    }

    /** The stand-in on its default port, as the app's string resources name it. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = new StandInServer(new File("stubs/server/data"));
            try {
                server.start(StandInServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                // started by another class loader of this test run
            }
        }
    }

    /** The app's caches as at a fresh start: nobody logged in, the update check still to run. */
    public static final String DEVICE_ID = "868000000000009";

    public static void freshStart() throws Exception {
        // the device: an IMEI, and the app's per-process phone information read anew from it
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setDeviceId(DEVICE_ID);
        for (String name : new String[] { "telephoneInfo", "phoneInfo" }) {
            Field field = PhoneManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("phoneInfo") ? "" : null);
        }
        Field homeCache = HomeCache.class.getDeclaredField("instance");
        homeCache.setAccessible(true);
        homeCache.set(null, null);
        UserCache.getInstance().setLoginUserInfo(new LoginUserBean());
        UserCache.getInstance().setPushStatusInfo(new PushStatusBean());
        MainCache.getInstance().setCheckUpdate(true);
    }

    /** Logs in on a login form (the login screen's or the My tab's) and waits for the user info. */
    public static void logIn(Activity activity, String user, String password) throws Exception {
        ((TextView) activity.findViewById(R.id.user_main_login_username)).setText(user);
        ((TextView) activity.findViewById(R.id.user_main_login_password)).setText(password);
        activity.findViewById(R.id.user_main_login_btn).performClick();
        waitFor(() -> UserCache.getInstance().getLoginUserInfo().isLogined());
    }

    /** Logs in through the stand-alone login screen. */
    public static void logIn(String user, String password) throws Exception {
        logIn(Robolectric.buildActivity(UserLoginActivity.class).setup().get(), user, password);
    }

    /**
     * Scans a code: the scanner stand-in reads a picture of it (written where the stand-in looks),
     * and its answer goes back to the screen that asked, as from a real scan.
     */
    public static void scan(Activity host, View button, String text, BarcodeFormat format) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 600, 200);
        Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (OutputStream out = new FileOutputStream(new File(host.getFilesDir(), "scan.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        button.performClick();
        Intent scan = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        ResolveInfo scanner = host.getPackageManager().resolveActivity(scan, 0);
        ScanActivity answer = Robolectric.buildActivity(ScanActivity.class,
                new Intent(scan).setClassName(scanner.activityInfo.packageName, scanner.activityInfo.name)).setup().get();
        Shadows.shadowOf(host).receiveResult(scan, Shadows.shadowOf(answer).getResultCode(), Shadows.shadowOf(answer).getResultIntent());
    }

    /** Lets animations run for a second of app time, drawing the screen each frame as a device does. */
    public static void animate(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(new Canvas(frame));
        }
    }

    /** A chosen context-menu item with the row it was opened on. */
    public static MenuItem menuItem(final int id, final ContextMenu.ContextMenuInfo info) {
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] { MenuItem.class },
                (proxy, method, args) -> method.getName().equals("getItemId") ? id
                        : method.getName().equals("getMenuInfo") ? info
                        : method.getReturnType() == boolean.class ? false : null);
    }

    /** Takes the server stand-in away, as when the network is down; startServer brings it back. */
    public static synchronized void stopServer() {
        server.stop();
        server = null;
    }

    /** All the text a view shows, each piece followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
