/*
 * Drives the main screen's user tab under Robolectric. Each test starts from a logged-out cache
 * with a stored user name, opens the tab, then presses buttons and checks toasts, view visibility,
 * cached login state and the intents the screen starts. Tests that need the server log in through
 * Jobs.logIn and poll with Jobs.waitFor, which idles the main looper until the condition holds or
 * ten seconds pass. Follow-up screens do not launch by themselves: a test takes the next started
 * intent and builds that activity from it, so each screen is checked on its own.
 */
package com.misania.qsclient.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.gps.GetLocationUseMyActivity;
import com.misania.library.gps.MyLocationService;
import com.misania.qsclient.main.QsMainActivity;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.testsupport.HostGeocoder;
import com.misania.testsupport.Jobs;
import com.misania.sdk.manager.ActionBarManager;

import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    /**
     * Built fresh before each test; view() looks ids up only in this activity, so child screens
     * need their own findViewById calls.
     */
    private QsMainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class; startServer creates the server only when none exists and ignores a
        // port already in use, so several test classes share one running server.
        Jobs.startServer();
    }

    @Before
    public void openMyTab() throws Exception {
        // Resets the login bean, push status, home cache and phone information and sets the device
        // IMEI; it runs before the activity is built so the screen is created against a logged-out
        // state.
        Jobs.freshStart();
        // This stored name is what the first test expects to see prefilled in the login form.
        SharePreferenceStore.setLoginUserInfo(RuntimeEnvironment.getApplication(), "UserName", "zhangsan");
        main = Robolectric.buildActivity(QsMainActivity.class).setup().get();
        main.findViewById(R.id.userlogin_main_btn_myinfo).performClick();
        // Flushes work posted to the main thread so the tab's views are filled in before any
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private Intent nextActivity() {
        // Each call consumes one recorded start from the application; null means nothing further
        // was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsTheStoredUserTheItemsAndTheLoginForm() {
        assertEquals("zhangsan", ((EditText) view(R.id.user_main_login_username)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.user_main_login).getVisibility());
        assertEquals(View.GONE, view(R.id.user_main_userinfo).getVisibility());
        // The three arrays are parallel: index i gives a row id, its label and its icon resource,
        // so they must stay in the same order.
        int[] items = { R.id.user_main_myinfo, R.id.user_main_mybill, R.id.user_main_login_his, R.id.user_main_suggest, R.id.user_main_about };
        String[] names = { "我的信息", "我的位置", "登录历史", "意见反馈", "关于我们" };
        int[] icons = { R.drawable.user_myinfo, R.drawable.user_mybill, R.drawable.user_his, R.drawable.user_suggest, R.drawable.user_about };
        for (int i = 0; i < items.length; i++) {
            assertEquals(names[i], ((TextView) view(items[i]).findViewById(R.id.user_main_item3_text)).getText().toString());
            ImageView icon = (ImageView) view(items[i]).findViewById(R.id.user_main_item3_icon);
            // getCreatedFromResId reports which resource the drawable was loaded from, so icons
            // are compared by id rather than by pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // the rows scroll, so the last one keeps its full height
        assertEquals(view(R.id.user_main_suggest).getHeight(), view(R.id.user_main_about).getHeight());
    }

    @Test
    public void loginChecksFieldsAndPasswordThenShowsTheUser() throws Exception {
        ((EditText) view(R.id.user_main_login_password)).setText("");
        // With the password empty, the click must raise the fill-in toast.
        view(R.id.user_main_login_btn).performClick();
        assertEquals("请输入用户名和密码！", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.user_main_login_password)).setText("wrong");
        view(R.id.user_main_login_btn).performClick();
        // A wrong password is judged by the server, so the toast arrives later and waitFor polls
        // for it; the cache must still be logged out afterwards.
        Jobs.waitFor(() -> "提示：密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserCache.getInstance().getLoginUserInfo().isLogined());

        Jobs.logIn(main, "zhangsan", "123456");
        assertEquals(View.VISIBLE, view(R.id.user_main_userinfo).getVisibility());
        assertEquals(View.GONE, view(R.id.user_main_login).getVisibility());
        assertEquals("zhangsan", ((TextView) view(R.id.user_main_userinfo_name)).getText().toString());
        // These values come from the server's reply for this user: the customer code, two hint
        // entries, and a user id kept in preferences while no password is stored.
        assertEquals("3702910001", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
        assertEquals(2, UserCache.getInstance().getLoginUserInfo().getHintInfoList().size());
        assertEquals("U1001", SharePreferenceStore.getLoginUserInfo(main, "UserId"));
        assertNull(SharePreferenceStore.getLoginUserInfo(main, "Password"));
    }

    @Test
    public void logoutBringsTheFormBack() throws Exception {
        Jobs.logIn(main, "zhangsan", "123456");
        // Exit must clear the session: logged-in flag false, form visible again, and the ticket id
        // an empty string rather than null.
        view(R.id.user_main_userinfo_exist).performClick();
        assertFalse(UserCache.getInstance().getLoginUserInfo().isLogined());
        assertEquals(View.VISIBLE, view(R.id.user_main_login).getVisibility());
        assertEquals("", UserCache.getInstance().getLoginUserInfo().getSessionBean().getTicketId());
    }

    @Test
    public void screensThatNeedALoginSayNotLoggedIn() {
        // Without a login only the toast appears and nothing starts; the two other protected rows
        // are then clicked and must start nothing either.
        view(R.id.user_main_myinfo).performClick();
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextActivity());
        view(R.id.user_main_login_his).performClick();
        view(R.id.user_main_suggest).performClick();
        assertEquals(null, nextActivity());
    }

    @Test
    public void myInfoShowsTheOrganisationAndTheUser() throws Exception {
        Jobs.logIn(main, "zhangsan", "123456");
        view(R.id.user_main_myinfo).performClick();
        // The info screen is built from the intent the row started.
        Activity info = Robolectric.buildActivity(MyInfoActivity.class, nextActivity()).setup().get();
        assertEquals("zhangsan", text(info, R.id.userlogined_myinfo_username));
        // Jobs.texts joins every TextView under the group, each followed by "|", so the
        // organisation block can be searched as one string, and the assertion message prints it on
        // failure.
        String org = Jobs.texts(info.findViewById(R.id.userlogined_myinfo_orginfo));
        assertTrue(org, org.contains("青岛海通国际物流有限公司") && org.contains("2010-05-12"));
        assertTrue(Jobs.texts(info.findViewById(R.id.userlogined_myinfo_userInfo)).contains("张三"));
    }


    @Test
    @Config(shadows = HostGeocoder.class)
    public void myLocationShowsTheAddress() throws Exception {
        // This row opens the GPS screen without any login.
        view(R.id.user_main_mybill).performClick();
        Intent open = nextActivity();
        assertEquals(GetLocationUseMyActivity.class.getName(), open.getComponent().getClassName());

        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is off when the screen is created, so it must toast a request to turn it on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity screen = Robolectric.buildActivity(GetLocationUseMyActivity.class, open).setup().get();
        assertEquals("请开启GPS！", ShadowToast.getTextOfLatestToast());

        // A last known fix and one address are prepared after the screen exists; ADDRESSES is
        // static and shared across tests, so it is cleared before the single address is added.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.0671);
        fix.setLongitude(120.3826);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "山东省青岛市");
        address.setAddressLine(1, "市南区香港中路");
        address.setFeatureName("8号");
        HostGeocoder.ADDRESSES.clear();
        HostGeocoder.ADDRESSES.add(address);
        // The screen may start several services; the loop skips them until the location service's
        // intent turns up, then that service is created and started by hand.
        Intent service = shadowOf(screen).getNextStartedService();
        while (!service.getComponent().getClassName().equals(MyLocationService.class.getName())) {
            service = shadowOf(screen).getNextStartedService();
        }
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(MyLocationService.class, service).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // Expected text: both address lines, then the feature name, then a trailing newline.
        Jobs.waitFor(() -> "山东省青岛市市南区香港中路8号\n".equals(text(screen, R.id.gps_location_myservice_locinfo)));
        // the network lookup runs off the main thread
        assertFalse(HostGeocoder.calledOnMainThread);
    }

    @Test
    public void loginHistoryListsTheServersRecordsAndMarksThisDevice() throws Exception {
        Jobs.logIn(main, "zhangsan", "123456");
        view(R.id.user_main_login_his).performClick();
        // The list fills from a server reply, so the test waits until at least three rows exist.
        Activity history = Robolectric.buildActivity(MyHistoryActivity.class, nextActivity()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.user_login_his_mobilelist);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // this login first; the record without an IMEI is left out
        View first = list.getAdapter().getView(0, null, list);
        // Row 0 is the login just made from this device, so its self marker is visible; the last
        // row is an older record from another device, whose marker is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.user_login_his_item_isself).getVisibility());
        View older = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("HUAWEI P30", ((TextView) older.findViewById(R.id.user_login_his_item_modelno)).getText().toString());
        assertEquals("2026-12-01 17:05", ((TextView) older.findViewById(R.id.user_login_his_item_time)).getText().toString());
        assertEquals(View.INVISIBLE, older.findViewById(R.id.user_login_his_item_isself).getVisibility());
    }

    @Test
    public void feedbackIsSentThenTheFormClears() throws Exception {
        Jobs.logIn(main, "zhangsan", "123456");
        view(R.id.user_main_suggest).performClick();
        Activity suggest = Robolectric.buildActivity(MySuggestActivity.class, nextActivity()).setup().get();
        ((EditText) suggest.findViewById(R.id.user_suggest_contact_info)).setText("13800000001");
        ((EditText) suggest.findViewById(R.id.user_suggest_suggest_content)).setText("希望增加舱单推送。");
        // Clear empties both fields.
        suggest.findViewById(R.id.user_suggest_btn_clear).performClick();
        assertEquals("", text(suggest, R.id.user_suggest_suggest_content));
        assertEquals("", text(suggest, R.id.user_suggest_contact_info));

        ((EditText) suggest.findViewById(R.id.user_suggest_suggest_content)).setText("希望增加舱单推送。");
        // Submit is sent with only the content filled; after the thanks toast the content field
        // must be empty again.
        suggest.findViewById(R.id.user_suggest_btn_submit).performClick();
        Jobs.waitFor(() -> "感谢您的建议，我们将及时反馈！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(suggest, R.id.user_suggest_suggest_content));
    }

    @Test
    public void aboutOpensTheWebScreen() {
        view(R.id.user_main_about).performClick();
        Intent open = nextActivity();
        MyWebviewActivity web = Robolectric.buildActivity(MyWebviewActivity.class, open).setup().get();
        WebView page = (WebView) web.findViewById(R.id.web_main_webView);
        // The about row's intent makes the web screen load this address.
        assertEquals("http://about.example/article", shadowOf(page).getLastLoadedUrl());
        // Calling the chrome client's onReceivedTitle by hand simulates a page reporting its
        // title, which must become the action bar title.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "关于我们");
        assertEquals("关于我们", ActionBarManager.GetActionBarTitle(web));

        shadowOf(page).setCanGoBack(true);
        // Back with page history goes back one page and keeps the activity open; with no history
        // the same key finishes it.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(page).setCanGoBack(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());

        // Built without an intent, the web screen finishes at once.
        assertTrue(Robolectric.buildActivity(MyWebviewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() throws Exception {
        Jobs.logIn(main, "zhangsan", "123456");
        // Replacing the ticket makes the history request fail as out of session, which must start
        // the login screen with IsSessionOut true; waitFor keeps pulling started intents until
        // that one appears.
        UserCache.getInstance().getLoginUserInfo().getSessionBean().setTicketId("expired-ticket");
        view(R.id.user_main_login_his).performClick();
        Robolectric.buildActivity(MyHistoryActivity.class, nextActivity()).setup();
        Jobs.waitFor(() -> {
            Intent next = nextActivity();
            return next != null && next.getComponent().getClassName().equals(UserLoginActivity.class.getName())
                    && next.getBooleanExtra("IsSessionOut", false);
        });
    }
}
