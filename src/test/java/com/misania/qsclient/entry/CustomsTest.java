/*
 * Robolectric tests for the customs query activity, run against a server started once per class,
 * with a user logged in and a fresh activity built before every test. Each test picks a page
 * through the drawer menu helper, which finds a child item by its title and clicks its flat
 * position, then fills fields, presses query or simulates a barcode scan, and checks toasts,
 * result text, paging lists, dialogs, the clipboard and context-menu actions. Empty-query checks
 * come first in most tests, because the toast for a missing entry number or date range appears
 * before any server call. Several checks measure laid-out views, which relies on native graphics.
 */
package com.misania.qsclient.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.misania.library.userview.PagingDisplayListView;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.testsupport.Jobs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

/**
 * Native graphics mode makes views get real measured sizes, which the height and visible-rectangle
 * checks below need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomsTest {
    /**
     * Declaration number typed or scanned by several tests; other tests use nearby numbers to get
     * a different server answer.
     */
    private static final String ENTRY = "420120261000000001";
    private CustomsMainActivity customs;

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void open() throws Exception {
        Jobs.freshStart();
        // The login happens before the activity is built, so the drawer menu is built with that
        // user's permissions.
        Jobs.logIn("zhangsan", "123456");
        customs = Robolectric.buildActivity(CustomsMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Picks a page from the drawer menu by its title. */
    private void menu(String title) {
        // the drawer opens by itself soon after the first start
        Jobs.animate(customs);
        // The first animate call lets the drawer open; this second one lets its opening finish
        // before the check that follows.
        Jobs.animate(customs);
        assertTrue(((android.support.v4.widget.DrawerLayout) view(R.id.customs_drawer_layout)).isDrawerOpen(android.view.Gravity.START));
        ExpandableListView menu = (ExpandableListView) customs.findViewById(R.id.customs_left_drawer_menu_list);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Expanding the group puts its children into the flat list; without it the flat
            // position computed below would not point at the child.
            menu.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Menu children are maps, and the shown title is read from their MenuTitle entry.
                if (title.equals(((Map<?, ?>) adapter.getChild(g, c)).get("MenuTitle"))) {
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // Clicks at the flat position with no item view, using the child's adapter id,
                    // which is how the list reports a child tap to its listener.
                    menu.performItemClick(null, flat, adapter.getChildId(g, c));
                    // Lets the drawer close and the chosen page appear before the caller looks for
                    // its fields.
                    Jobs.animate(customs);
                    return;
                }
            }
        }
        // Fails the test at once when no item has the title, for example after a rename or a
        // permission change, rather than letting later lookups fail.
        throw new AssertionError("no menu item " + title);
    }

    private View view(int id) {
        return customs.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }


    /**
     * Date offset from today in yyyyMMdd form; Calendar.add rolls across month ends, so on the 3rd
     * of a month day(-6) falls in the previous month, and day(-6) to day(0) covers seven days
     * ending today.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /**
     * The id names a date-range view; its begin and end text fields are looked up inside it.
     */
    private void dates(int id, String begin, String end) {
        ((EditText) view(id).findViewById(R.id.datetime_range_txt_datebegin)).setText(begin);
        ((EditText) view(id).findViewById(R.id.datetime_range_txt_dateend)).setText(end);
    }

    @Test
    public void menuFollowsThePermissionsAndSwitchesPages() {
        ExpandableListAdapter adapter = ((ExpandableListView) view(R.id.customs_left_drawer_menu_list)).getExpandableListAdapter();
        // With this user the first group has six pages and the second has one; a change in the
        // user's permissions changes these counts.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(6, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        assertTrue(view(R.id.customs_welcome).isShown());
        menu("状态流查询");
        assertEquals("状态流查询", ActionBarManager.GetActionBarTitle(customs));
        assertTrue(view(R.id.customs_statusflow_txt_entryid).isShown());
        // Two back presses with the looper idled between them; after the second one the activity
        // shows a toast instead of finishing.
        customs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        customs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回到通关一点通主界面！", ShadowToast.getTextOfLatestToast());
        assertFalse(customs.isFinishing());
    }

    @Test
    public void inspectionStatusTypedOrScanned() throws Exception {
        menu("查验信息查询");
        view(R.id.customs_check_btn_query).performClick();
        // An empty field is rejected with a toast before any request is made.
        assertEquals("请输入报关单号！", ShadowToast.getTextOfLatestToast());
        type(R.id.customs_check_txt_entryid, ENTRY);
        view(R.id.customs_check_btn_query).performClick();
        Jobs.waitFor(() -> Jobs.texts(view(R.id.customs_check_result)).contains("查验完毕"));

        // No query click follows the scan: the scanned number replaces the typed one and its
        // result arrives by itself.
        Jobs.scan(customs, view(R.id.customs_check_btn_barcode), "420120261000000002", BarcodeFormat.CODE_128);
        assertEquals("420120261000000002", ((EditText) view(R.id.customs_check_txt_entryid)).getText().toString());
        Jobs.waitFor(() -> Jobs.texts(view(R.id.customs_check_result)).contains("待查验"));
    }

    @Test
    public void clearanceByDatesPagesAndCounts() throws Exception {
        menu("结关信息查询");
        view(R.id.customs_clear_btn_query).performClick();
        assertEquals("请输入时间范围或报关单号", ShadowToast.getTextOfLatestToast());
        dates(R.id.customs_clear_txt_agentdate, day(-6), day(0));
        view(R.id.customs_clear_btn_query).performClick();
        // 25 matching declarations are reported in total, of which the first page shows 20.
        Jobs.waitFor(() -> ((TextView) view(R.id.customs_clear_entrycount)).getText().toString().equals("报关单数量：25条"));
        PagingDisplayListView pages = (PagingDisplayListView) view(R.id.customs_clear_result);
        ListView list = (ListView) pages.findViewById(R.id.cv_paging_listview);
        assertEquals(20, list.getAdapter().getCount());
        pages.findViewById(R.id.cv_paging_btn_before).performClick();
        // Going back from page 1 only shows a toast and leaves the page as it is.
        assertEquals("已是第一页！", ShadowToast.getTextOfLatestToast());
        pages.findViewById(R.id.cv_paging_btn_after).performClick();
        // 25 rows at 20 per page leave 5 on page 2, which is the last one.
        assertEquals(5, list.getAdapter().getCount());
        pages.findViewById(R.id.cv_paging_btn_after).performClick();
        assertEquals("已是最后一页！", ShadowToast.getTextOfLatestToast());

        View setPage = pages.findViewById(R.id.cv_paging_set_pageno);
        // The page-number control has to be laid out with a real height, or the click below would
        // test a hidden view.
        assertTrue(setPage.isShown() && setPage.getHeight() > 0);
        setPage.performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pick.findViewById(R.id.paginglistview_pageno_set)).setText("3");
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Two pages exist, so page 3 is rejected; the idle runs the work posted by the dialog
        // button before the toast is read.
        assertEquals("页码超过范围！", ShadowToast.getTextOfLatestToast());

        // a scanned number is queried at once
        view(R.id.customs_clear_open_queryview).performClick();
        Jobs.scan(customs, view(R.id.customs_clear_btn_barcode), "420120261000000005", BarcodeFormat.CODE_128);
        // A scan into this page runs the query at once and narrows the count to the single scanned
        // declaration.
        Jobs.waitFor(() -> ((TextView) view(R.id.customs_clear_entrycount)).getText().toString().equals("报关单数量：1条"));
        // the form stays open, and the found row shows whole below it
        ShadowLooper.idleMainLooper();
        View found = list.getChildAt(0);
        Rect onScreen = new Rect();
        assertTrue(view(R.id.customs_clear_queryview).isShown() && found.isShown() && found.getHeight() > 0);
        // A visible rectangle as tall as the row means the row is not cut off by the open form
        // above it.
        assertTrue(found.getGlobalVisibleRect(onScreen) && onScreen.height() == found.getHeight());
    }

    @Test
    public void preInputShowsHeadGoodsContainersAndDocuments() throws Exception {
        menu("预录入查询");
        view(R.id.customs_preinput_btn_query).performClick();
        // The empty-number check happens before any query is sent.
        assertEquals("请填写正确报关单号！", ShadowToast.getTextOfLatestToast());
        // Scanning alone starts the query; the result area becomes visible when the answer
        // arrives.
        Jobs.scan(customs, view(R.id.customs_preinput_btn_barcode), ENTRY, BarcodeFormat.CODE_128);
        Jobs.waitFor(() -> view(R.id.customs_preinput_result).isShown());
        view(R.id.customs_preinput_result_btn_head).performClick();
        assertTrue(Jobs.texts(view(R.id.customs_preinput_result_detail_head)).contains("COSU1234561"));
        view(R.id.customs_preinput_result_btn_body).performClick();
        ListView goods = (ListView) view(R.id.customs_preinput_result_detail_body).findViewById(R.id.cv_paging_listview);
        // Idles so the goods list is laid out before its height is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(goods.isShown() && goods.getHeight() > 0);
        assertEquals(3, goods.getAdapter().getCount());
        // A fresh row view is passed because performItemClick needs a view and the adapter gives
        // one without layout.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        AlertDialog item = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("商品项详情", shadowOf(item).getTitle().toString());
        assertTrue(Jobs.texts(item.findViewById(R.id.dialog_content_view_holder)).contains("棉制针织T恤"));
        // The container and document buttons switch to their own paging lists, two rows each for
        // this declaration.
        view(R.id.customs_preinput_result_btn_conta).performClick();
        assertEquals(2, ((ListView) view(R.id.customs_preinput_result_detail_conta).findViewById(R.id.cv_paging_listview)).getAdapter().getCount());
        view(R.id.customs_preinput_result_btn_docu).performClick();
        assertEquals(2, ((ListView) view(R.id.customs_preinput_result_detail_docu).findViewById(R.id.cv_paging_listview)).getAdapter().getCount());
    }

    @Test
    public void statusFlowListsTheEvents() throws Exception {
        menu("状态流查询");
        view(R.id.customs_statusflow_btn_query).performClick();
        assertEquals("请填写报关单号！", ShadowToast.getTextOfLatestToast());
        type(R.id.customs_statusflow_txt_entryid, ENTRY);
        view(R.id.customs_statusflow_btn_query).performClick();
        ListView flow = (ListView) view(R.id.customs_statusflow_result).findViewById(R.id.cv_paging_listview);
        // The adapter stays null until the first answer is shown, so it is checked first to avoid
        // a NullPointerException while waiting.
        Jobs.waitFor(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == 4);
        // Row 3 is the last of the four events and holds the final status text.
        assertTrue(Jobs.texts(flow.getAdapter().getView(3, null, flow)).contains("放行"));
        Jobs.scan(customs, view(R.id.customs_statusflow_btn_barcode), "420120261000000002", BarcodeFormat.CODE_128);
        // Only the field is checked after the scan; its value must become the scanned number.
        Jobs.waitFor(() -> ((EditText) view(R.id.customs_statusflow_txt_entryid)).getText().toString().equals("420120261000000002"));
    }

    @Test
    public void classifyListsTheCompanysDeclarationsWithDetailAndMenu() throws Exception {
        menu("分类查询");
        dates(R.id.customs_classify_txt_agentdate, day(-6), day(0));
        view(R.id.customs_classify_btn_query).performClick();
        ListView list = (ListView) view(R.id.customs_classify_result).findViewById(R.id.cv_paging_listview);
        // 20 is one page of this date range, and the labels below show the organization type and
        // name the query used.
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals("经营单位", ((TextView) view(R.id.customs_classify_result_orgtype)).getText().toString());
        assertEquals("青岛海通国际物流有限公司", ((TextView) view(R.id.customs_classify_result_orgname)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("报关单详情", shadowOf(detail).getTitle().toString());
        String shown = Jobs.texts(detail.findViewById(R.id.dialog_content_view_holder));
        // The dialog text is passed as the failure message, so a failed check prints what the
        // dialog showed.
        assertTrue(shown, shown.contains("青岛远洋报关有限公司"));

        // the agent view of another company's declarations
        ((RadioButton) view(R.id.customs_classify_radio_orgtype_agent)).setChecked(true);
        // The query form is opened again before the second query is sent.
        view(R.id.customs_classify_open_queryview).performClick();
        view(R.id.customs_classify_btn_query).performClick();
        // nothing found: the answer has no ENTRY_INFO table
        Jobs.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("访问服务InvokeServiceMethod失败!"));
    }

    @Test
    public void classifyRowMenuOpensDetailStatusOrCopies() throws Exception {
        menu("分类查询");
        dates(R.id.customs_classify_txt_agentdate, day(-6), day(0));
        view(R.id.customs_classify_btn_query).performClick();
        ListView list = (ListView) view(R.id.customs_classify_result).findViewById(R.id.cv_paging_listview);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first '|'-separated piece of the first row's text is kept as the declaration number
        // the copy should produce.
        String entry = Jobs.texts(list.getAdapter().getView(0, null, list)).split("\\|")[0];
        // Taken before the loop, while the classify page is still shown, because the status action
        // switches to another page.
        android.support.v4.app.Fragment classify = visibleFragment();
        // Copy runs first: the status action leaves the classify page, and the menu for the copy
        // has to be raised from the classify list.
        for (int item : new int[] { R.id.listview_entrycopy, R.id.listview_entrystatus }) {
            // The list's first child is used when it exists; the list itself stands in when no
            // child has been laid out.
            list.showContextMenuForChild(list.getChildAt(0) == null ? list : list.getChildAt(0));
            // The menu item is handed straight to the fragment with position 0, which is how the
            // fragment learns which row was chosen.
            classify.onContextItemSelected(Jobs.menuItem(item,
                    new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(0, null, list), 0, 0)));
            ShadowLooper.idleMainLooper();
        }
        ClipboardManager clip = (ClipboardManager) customs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(entry, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy toast is still the latest, so the status action shows no toast of its own.
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // The status-flow page must open with the chosen number in its field; contains is used, so
        // the field may hold only part of the kept text.
        Jobs.waitFor(() -> view(R.id.customs_statusflow_txt_entryid).isShown()
                && entry.contains(((EditText) view(R.id.customs_statusflow_txt_entryid)).getText().toString()));
    }

    /**
     * Returns the first visible fragment in the support manager's list; the test fails if no page
     * is visible.
     */
    private android.support.v4.app.Fragment visibleFragment() {
        for (android.support.v4.app.Fragment f : customs.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void changeQueryShowsTheHead() throws Exception {
        menu("改单查询");
        view(R.id.customs_change_btn_query).performClick();
        assertEquals("请填写正确报关单号！", ShadowToast.getTextOfLatestToast());
        type(R.id.customs_change_txt_entryid, ENTRY);
        view(R.id.customs_change_btn_query).performClick();
        // The change page fills its head view from the server answer, including the change reason
        // shown for this entry.
        Jobs.waitFor(() -> Jobs.texts(view(R.id.customs_change_result_detail_head)).contains("改单：更正毛重"));
        Jobs.scan(customs, view(R.id.customs_change_btn_barcode), "420120261000000002", BarcodeFormat.CODE_128);
        // A scan re-runs the query, and the head must then show the scanned number.
        Jobs.waitFor(() -> Jobs.texts(view(R.id.customs_change_result_detail_head)).contains("420120261000000002"));
    }

    @Test
    public void declarerCardByNumberOrName() throws Exception {
        menu("报关员卡查询");
        view(R.id.customs_declarer_btn_query).performClick();
        // A query with neither name nor number is rejected; the lookup below is done by name only.
        assertEquals("请输入姓名或编号！", ShadowToast.getTextOfLatestToast());
        type(R.id.customs_declarer_txt_declarername, "陈静");
        view(R.id.customs_declarer_btn_query).performClick();
        Jobs.waitFor(() -> Jobs.texts(view(R.id.customs_declarer_result)).contains("DC370200002"));
    }
}
