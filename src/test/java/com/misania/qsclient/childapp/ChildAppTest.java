/*
 * Robolectric tests for the business-apps tab of the main activity, run against a server started
 * once per class by Jobs. Before every test a fresh main activity is built, its bottom
 * business-app item is clicked, and setup waits until the tab's list holds three server-supplied
 * apps. The tests check the app titles and the stored list file, that icons are loaded, that a
 * second start shows the kept list, which rows route through the login activity, and that a row's
 * description toggles between two lines and unlimited lines.
 */
package com.misania.qsclient.childapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misania.qsclient.main.QsMainActivity;
import com.misania.qsclient.user.UserLoginActivity;
import com.misania.testsupport.Jobs;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ChildAppTest {
    /**
     * Rebuilt in every setup, so no test sees state left by another test through these fields.
     */
    private QsMainActivity main;
    private ListView list;

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void openTab() throws Exception {
        Jobs.freshStart();
        main = Robolectric.buildActivity(QsMainActivity.class).setup().get();
        main.findViewById(R.id.userlogin_main_btn_bizapp).performClick();
        // Runs the main-looper work posted by the click, such as the fragment switch, so that the
        // list view exists before it is looked up.
        ShadowLooper.idleMainLooper();
        list = (ListView) main.findViewById(R.id.app_main_listview_apps);
        // The three rows come from the server answer, and every test indexes rows 0 to 2 on this
        // count.
        Jobs.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    /**
     * Builds a new row view from the adapter with no recycled view, rather than taking an
     * on-screen child, so the row does not depend on the list having been laid out.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void appsComeFromTheServerWithTheirIconsAndAreKept() throws Exception {
        assertEquals("通关关务查询", ((TextView) row(0).findViewById(R.id.biz_listview_item2_title)).getText().toString());
        assertEquals("物流跟踪", ((TextView) row(2).findViewById(R.id.biz_listview_item2_title)).getText().toString());
        // The fetched list is written to the activity's files directory; the second start below
        // reads its rows from there.
        assertTrue(new File(main.getFilesDir(), "MobileAppList").exists());
        final ImageView icon = (ImageView) row(1).findViewById(R.id.biz_listview_item2_icon);
        // Robolectric reports -1 from getCreatedFromResId for a drawable not made from a resource,
        // so this separates a bitmap loaded for the icon from one built from a drawable resource.
        Jobs.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && shadowOf(icon.getDrawable()).getCreatedFromResId() == -1);

        // the next start shows the kept list before the server answers
        QsMainActivity again = Robolectric.buildActivity(QsMainActivity.class).setup().get();
        again.findViewById(R.id.userlogin_main_btn_bizapp).performClick();
        ShadowLooper.idleMainLooper();
        // No waitFor here: after one idle the three rows must already be present, which can only
        // come from the kept file.
        assertEquals(3, ((ListView) again.findViewById(R.id.app_main_listview_apps)).getAdapter().getCount());
    }

    @Test
    public void customsAndManifestAppsOpenThroughTheLoginGate() {
        row(0).findViewById(R.id.biz_listview_item2_click).performClick();
        // getNextStartedActivityForResult removes the intent it returns, so the later calls in
        // this test see only what the later clicks start.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The activity records which app was asked for, so it can open that app once the login
        // activity returns.
        assertEquals("com.misania.qsclient.entry.CustomsMainActivity", main.currStartClassName);
        // Row 1 is tapped on its icon rather than the click area, which shows that the icon also
        // opens the app.
        row(1).findViewById(R.id.biz_listview_item2_icon).performClick();
        assertEquals("com.misania.qsclient.mft.MftMainAvtivity", main.currStartClassName);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.currStartClassName = null;
        row(2).findViewById(R.id.biz_listview_item2_click).performClick();
        // Both earlier login intents were already taken from the queue, so null means the third
        // row started nothing for result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void descriptionExpandsAndCollapses() {
        View row = row(0);
        TextView desc = (TextView) row.findViewById(R.id.biz_listview_item2_desc);
        TextView label = (TextView) row.findViewById(R.id.biz_listview_item2_desc_expand);
        // collapsed until tapped
        assertEquals("展开↓↓", label.getText().toString());
        // Collapsed state is a two-line limit; expanding lifts it to Integer.MAX_VALUE, and a
        // second tap on the text itself restores two.
        assertEquals(2, desc.getMaxLines());
        desc.performClick();
        assertEquals("关闭↑↑", label.getText().toString());
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        desc.performClick();
        assertEquals(2, desc.getMaxLines());
    }
}
