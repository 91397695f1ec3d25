/*
 * Robolectric tests for the main activity, run against a server started once per class: the action
 * bar and bottom menu, tab switching, the hotline dialog, the message button's login round trip,
 * the exit flow on back, the home page built from server settings and kept on disk, new-item
 * markers, what tiles and ads open, and the automatic ad carousel. Setup builds a fresh activity
 * and waits until the home tiles exist, since they come from the server settings. Started
 * activities are read from Robolectric's queue, which removes what it returns, so each check sees
 * the activity started by the step just before it.
 */
package com.misania.qsclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.netconn.NetStateListenerService;
import com.misania.library.userview.BottomMenuItem3;
import com.misania.qsclient.bizquery.ContactMainActivity;
import com.misania.qsclient.bizquery.NoticeMainActivity;
import com.misania.qsclient.childapp.ChildAppFragment;
import com.misania.qsclient.home.HomePageFragment;
import com.misania.qsclient.main.cache.MainCache;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.MsgPushMainActivity;
import com.misania.qsclient.search.SearchMainActivity;
import com.misania.qsclient.user.UserInfoFragment;
import com.misania.qsclient.user.UserLoginActivity;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.testsupport.Jobs;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private QsMainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void start() throws Exception {
        Jobs.freshStart();
        main = Robolectric.buildActivity(QsMainActivity.class).setup().get();
        // Tiles are tagged with their titles and appear only after the home settings are loaded,
        // so this lookup returns null until then.
        Jobs.waitFor(() -> tile("通讯录") != null);
    }

    private View tile(String title) {
        // Searches only under the home tile area, so a view with the same tag elsewhere is not
        // picked up.
        return main.findViewById(R.id.main_firstpage_app).findViewWithTag(title);
    }

    private Intent nextActivity() {
        // Reads the application-wide queue, so activities started from fragments or other contexts
        // are also seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launchShowsActionBarBottomMenuAndStartsBackgroundJobs() throws Exception {
        View bar = main.getActionBar().getCustomView();
        assertEquals("通关一点通", ((TextView) bar.findViewById(android.R.id.title)).getText().toString());
        assertNotNull(bar.findViewById(R.id.left_drawer_btn));
        assertNotNull(bar.findViewById(R.id.right_drawer_btn));
        String[] labels = { "首页", "查一查", "业务应用", "我的" };
        int[] items = { R.id.userlogin_main_btn_firstpage, R.id.userlogin_main_btn_search, R.id.userlogin_main_btn_bizapp,
                R.id.userlogin_main_btn_myinfo };
        for (int i = 0; i < items.length; i++) {
            TextView label = (TextView) main.findViewById(items[i]).findViewById(R.id.util_bottom_menu_text);
            assertEquals(labels[i], label.getText().toString());
        }
        // The first-page item is the one selected at launch.
        assertTrue(((ImageView) main.findViewById(R.id.userlogin_main_btn_firstpage).findViewById(R.id.util_bottom_menu_image)).isSelected());
        // The network-state listener service is started during launch.
        assertEquals(NetStateListenerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertFalse(MainCache.getInstance().isCheckUpdate());
    }

    @Test
    public void bottomItemsSwitchTabsAndSearchOpensItsScreen() {
        main.findViewById(R.id.userlogin_main_btn_bizapp).performClick();
        // Each tab click is followed by an idle so the fragment switch is applied before
        // visibility is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(ChildAppFragment.class).isVisible());
        assertFalse(fragment(HomePageFragment.class).isVisible());
        main.findViewById(R.id.userlogin_main_btn_myinfo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(UserInfoFragment.class).isVisible());
        assertFalse(fragment(ChildAppFragment.class).isVisible());
        main.findViewById(R.id.userlogin_main_btn_firstpage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(HomePageFragment.class).isVisible());

        main.findViewById(R.id.userlogin_main_btn_search).performClick();
        assertEquals(SearchMainActivity.class.getName(), name(nextActivity()));
        // The search item opens its own activity and leaves the home tab shown rather than
        // switching fragments.
        assertTrue(fragment(HomePageFragment.class).isVisible());
    }

    /**
     * Returns the first fragment of the given class among the activity's support fragments, or
     * fails the test when none has been added.
     */
    private android.support.v4.app.Fragment fragment(Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void hotlineDialogDialsEitherNumber() {
        main.getActionBar().getCustomView().findViewById(R.id.left_drawer_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.main_open_phone_hotline).performClick();
        Intent dial = nextActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:055501234567", dial.getDataString());

        // The dialog is opened again, so the second hotline button is tapped on the newest dialog.
        main.getActionBar().getCustomView().findViewById(R.id.left_drawer_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_open_phone_hotline2).performClick();
        assertEquals("tel:12360", nextActivity().getDataString());
    }

    @Test
    public void messageButtonAsksForLoginThenOpensMessages() throws Exception {
        main.getActionBar().getCustomView().findViewById(R.id.right_drawer_btn).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), name(login));

        // The login screen is built from the very intent the main activity started, so its result
        // belongs to that request.
        ActivityController<UserLoginActivity> screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup();
        Jobs.logIn(screen.get(), "zhangsan", "123456");
        Jobs.waitFor(() -> screen.get().isFinishing());
        // The login screen finishes with result code 1, and the same code and result intent are
        // passed back to the main activity by hand.
        assertEquals(1, shadowOf(screen.get()).getResultCode());
        shadowOf(main).receiveResult(login, 1, shadowOf(screen.get()).getResultIntent());
        assertEquals(MsgPushMainActivity.class.getName(), name(nextActivity()));

        // once logged in the button opens the messages at once
        main.getActionBar().getCustomView().findViewById(R.id.right_drawer_btn).performClick();
        // With a user now logged in, no login activity comes first.
        assertEquals(MsgPushMainActivity.class.getName(), name(nextActivity()));
    }

    @Test
    public void backAsksThenLogsOutAndExits() throws Exception {
        // The back flow is tested with a logged-in user so that the logout can be checked
        // afterwards.
        Jobs.logIn("lisi", "654321");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出通关一点通？", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the question and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The current security manager is saved so it can be restored in the finally block,
        // whatever happens.
        SecurityManager before = System.getSecurityManager();
        // One-element array so the anonymous manager can write to it; -1 stays if exit is never
        // requested, which fails the check below.
        final int[] exitStatus = { -1 };
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so installing this manager does not break the
            // rest of the run.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing stops System.exit from ending the test process; the status is recorded
                // first.
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs work posted by the button, in case the exit happens there rather than in the
            // click itself.
            ShadowLooper.idleMainLooper();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
        // Status 0 shows the exit was requested as a normal one.
        assertEquals(0, exitStatus[0]);
        // The logout happens before the exit, since its effect is visible after the exit call is
        // stopped.
        assertFalse(UserCache.getInstance().getLoginUserInfo().isLogined());
        // the exit also stops polling for messages
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void homePageComesFromTheServerThenFromItsCache() throws Exception {
        // The fetched home settings are written to the files directory, which the second start
        // reads.
        assertTrue(new File(main.getFilesDir(), "HomeSettings").exists());
        // grid row: eight tiles with their titles; the two-tile and one-tile rows carry their titles as tags
        assertEquals("政策公告", ((TextView) tile("政策公告").findViewById(R.id.util_bottom_menu_item3_text)).getText().toString());
        // These two tiles are found through tags set on their row views rather than through their
        // text.
        assertNotNull(tile("舱单查询"));
        assertNotNull(tile("物流信息"));

        // a second start draws at once from the cache, then checks the settings' version
        QsMainActivity again = Robolectric.buildActivity(QsMainActivity.class).setup().get();
        // Checked with no wait, so the tile must come from the kept settings rather than from a
        // server answer.
        assertNotNull(again.findViewById(R.id.main_firstpage_app).findViewWithTag("通讯录"));
        // The stored settings version is then updated after the server is checked.
        Jobs.waitFor(() -> "1.0.0.2".equals(SharePreferenceStore.GetHomeSettingItemVersion(again, SharePreferenceStore.HOME_SETTINGS_KEY_VERSION)));
    }

    @Test
    public void newMarkersFollowTheColumnDatesAndClearOnTap() throws Exception {
        // The marker appears once the column dates are compared, which happens after loading, so
        // it is waited for.
        Jobs.waitFor(() -> tile("通讯录").findViewById(R.id.util_bottom_menu_item3_num).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tile("系统介绍").findViewById(R.id.util_bottom_menu_item3_num).getVisibility());
        tile("通讯录").performClick();
        // Tapping clears the marker at once and also opens the contacts screen.
        assertEquals(View.INVISIBLE, tile("通讯录").findViewById(R.id.util_bottom_menu_item3_num).getVisibility());
        assertEquals(ContactMainActivity.class.getName(), name(nextActivity()));
    }

    @Test
    public void tappingTilesAndAdsOpensWhatTheyLinkTo() throws Exception {
        tile("通知").performClick();
        assertEquals(NoticeMainActivity.class.getName(), name(nextActivity()));
        tile("政策公告").performClick();
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        // The policy tile only shows a toast and starts no activity.
        assertEquals(null, nextActivity());
        tile("舱单查询").performClick();
        // This tile needs a login first, so it starts the login activity for result.
        assertEquals(UserLoginActivity.class.getName(), name(shadowOf(main).getNextStartedActivityForResult().intent));
        tile("物流信息").performClick();
        Intent web = nextActivity();
        assertEquals(MyWebviewActivity.class.getName(), name(web));
        // The web screen gets the page address through its OPEN_URL extra.
        assertEquals("http://127.0.0.1:18080/pages/logistics.html", web.getStringExtra("OPEN_URL"));

        ViewPager pager = (ViewPager) main.findViewById(R.id.util_viewpager_basePager);
        java.util.ArrayList<View> ads = new java.util.ArrayList<View>();
        // Ads are found by content description, since FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches
        // descriptions rather than shown text.
        pager.findViewsWithText(ads, "通关一点通上线", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ads.get(0).performClick();
        assertTrue(nextActivity().getStringExtra("OPEN_URL").startsWith("http://127.0.0.1:18080/pages/notice"));
    }

    @Test
    public void adCarouselTurnsByItself() throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.util_viewpager_basePager);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.util_viewpager_radioLayout);
        // One dot per ad, three in all.
        assertEquals(3, dots.getChildCount());
        final int first = pager.getCurrentItem();
        // The pager moves to the next item without any input.
        Jobs.waitFor(() -> pager.getCurrentItem() == first + 1);
        // The pager position can exceed the ad count, so it is mapped to a dot by modulo; for
        // example first = 5 gives position 6 and dot 0.
        int lit = (first + 1) % 3;
        // The dot for the shown ad uses the current-point drawable resource.
        assertEquals(R.drawable.feature_point_cur,
                shadowOf(((ImageView) dots.getChildAt(lit)).getDrawable()).getCreatedFromResId());
    }
}
