/*
 * Drives the manifest hub activity under Robolectric against a server started once for the class;
 * before each test the state is reset, a user logs in and a new activity is built. A test opens a
 * page by group and page title in the left expandable menu and checks the toast for missing or
 * short input. It then fills fields and waits for the asynchronous result lists, opening children
 * and the right sliding pane. Context-menu actions are fed straight to the visible page fragment
 * to check clipboard copies and jumps to another page with the number prefilled.
 */
package com.misania.qsclient.mft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.misania.library.userview.SlidingMenu;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.testsupport.Jobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    /**
     * This bill number is one the server answers with data. The bill test types it in lower case,
     * yet expects the copy action to give it back exactly as written here, in capitals.
     */
    private static final String BILL = "COSU2000001";
    /**
     * Rebuilt in open() before every test, so no test inherits another test's page, fields or
     * sliding-pane state.
     */
    private MftMainAvtivity mft;

    /**
     * The server starts once for the whole class; per-test state is reset in open() instead.
     */
    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void open() throws Exception {
        // Jobs.freshStart and Jobs.logIn run before the activity is built, so the hub is created
        // with the logged-in state already in place.
        Jobs.freshStart();
        Jobs.logIn("zhangsan", "123456");
        mft = Robolectric.buildActivity(MftMainAvtivity.class).setup().get();
        Jobs.animate(mft);
        Jobs.animate(mft);
    }

    /**
     * The cast is unchecked; if the view with this id were not a SlidingMenu, the tests would fail
     * here with a ClassCastException.
     */
    private SlidingMenu sliding() {
        return (SlidingMenu) mft.findViewById(R.id.mft_slidingMenu);
    }

    /** Taps a page in the left menu: group title, then page title. */
    private void menu(String group, String page) {
        // Group and child rows are built fresh from the adapter rather than taken from the list,
        // so a page is found even while its group is collapsed. Because such a row is never
        // attached to the list, performClick only acts if the adapter put a click listener on the
        // row itself.
        ExpandableListView menu = (ExpandableListView) mft.findViewById(R.id.mft_left_menu_expandview);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View groupRow = adapter.getGroupView(g, true, null, menu);
            // Groups are matched by exact title and non-matching groups are skipped whole. That is
            // how the same page title resolves by its group: "海运进口" exists under both "提单查询" and
            // "集装箱查询".
            if (!group.equals(((TextView) groupRow.findViewById(R.id.mft_left_menu_first)).getText().toString())) {
                continue;
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, menu);
                if (page.equals(((TextView) row.findViewById(R.id.mft_left_menu_second)).getText().toString())) {
                    row.performClick();
                    Jobs.animate(mft);
                    return;
                }
            }
        }
        // Reached only when no group and page pair matches. A renamed menu entry then fails with
        // both names in the message instead of a later null dereference.
        throw new AssertionError("no menu item " + group + " / " + page);
    }

    private View view(int id) {
        return visible(mft.getWindow().getDecorView(), id);
    }

    /** The shown view of that id (the pages share layouts, so several may exist). */
    private static View visible(View root, int id) {
        // Pre-order search that returns the first match in child order. A node with the right id
        // but hidden is not returned, yet its children are still searched. Since isShown also
        // needs every ancestor visible, copies of the id on hidden pages are passed over.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = visible(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * Concatenates the texts of every group header, built collapsed by the adapter, with no
     * separator between groups. A contains() check therefore matches a title in any group, but
     * could also match across a group boundary.
     */
    private static String groups(ExpandableListView list) {
        StringBuilder all = new StringBuilder();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            all.append(Jobs.texts(list.getExpandableListAdapter().getGroupView(g, false, null, list)));
        }
        return all.toString();
    }

    @Test
    public void hubOpensItsMenuPagesAndTheRightPane() {
        // Before any menu choice the hub shows its welcome view.
        assertTrue(mft.findViewById(R.id.mft_welcome).isShown());
        menu("提单查询", "海运进口");
        assertEquals("海运进口舱单", ActionBarManager.GetActionBarTitle(mft));
        assertTrue(view(R.id.mft_bill_ship_txt_billno) != null);
        // The first back press leaves the opened page. The second, made on the hub itself, shows
        // the confirm toast and does not finish the activity.
        mft.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Jobs.animate(mft);
        mft.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回到通关一点通主界面！", ShadowToast.getTextOfLatestToast());
        assertFalse(mft.isFinishing());
    }

    @Test
    public void billStatusGroupsThenMenuToContainersOrCopy() throws Exception {
        menu("提单查询", "海运进口");
        // 全部展开 waits for a result
        assertNull(view(R.id.mft_bill_ship_btn_allopen));
        view(R.id.mft_bill_ship_btn_query).performClick();
        // The query button is pressed with an empty bill field, so the length rule rejects it
        // before any request.
        assertEquals("提单号必须输入5位以上（含5位）！", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.mft_bill_ship_txt_billno)).setText(BILL.toLowerCase());
        // The lower-case number passes the length rule. The result comes back asynchronously,
        // which is why the next steps wait on the result adapter having groups.
        view(R.id.mft_bill_ship_btn_query).performClick();
        ExpandableListView result = (ExpandableListView) mft.findViewById(R.id.mft_bill_ship_resultview);
        Jobs.waitFor(() -> result.getExpandableListAdapter() != null && result.getExpandableListAdapter().getGroupCount() > 0);
        // After a result, the query button stays shown with a new label while the query form is
        // gone. It is looked up with findViewById because it has just been relabelled.
        TextView again = (TextView) mft.findViewById(R.id.mft_bill_ship_btn_query);
        assertTrue(again.isShown());
        assertEquals("继续查询", again.getText().toString());
        assertEquals(View.GONE, mft.findViewById(R.id.mft_bill_ship_queryview).getVisibility());
        String shown = groups(result);
        assertTrue(shown, shown.contains("基本信息") && shown.contains("原始舱单") && shown.contains("进口理货"));
        // Child (0,0) is built straight from the adapter so its texts can be checked without
        // expanding group 0. The same row is reused below as the target view in the context-menu
        // info.
        View detail = result.getExpandableListAdapter().getChildView(0, 0, true, null, result);
        assertTrue(Jobs.texts(detail).contains("MSC ANNA"));
        view(R.id.mft_bill_ship_btn_allopen).performClick();
        // Checking the last group shows that expand-all reached the end of the list, not just the
        // first group.
        assertTrue(result.isGroupExpanded(result.getExpandableListAdapter().getGroupCount() - 1));

        // Context-menu actions go directly to the page fragment's onContextItemSelected, skipping
        // the long press. The info holds the detail row with packed position 0 and id 0.
        android.support.v4.app.Fragment page = visibleFragment();
        page.onContextItemSelected(Jobs.menuItem(R.id.expandlistview_copy, new ExpandableListView.ExpandableListContextMenuInfo(detail, 0, 0)));
        ClipboardManager clip = (ClipboardManager) mft.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BILL, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // The container-info action switches pages, so the check on the container page's bill
        // field comes after animate lets the switch finish.
        page.onContextItemSelected(Jobs.menuItem(R.id.expandlistview_containfo, new ExpandableListView.ExpandableListContextMenuInfo(detail, 0, 0)));
        Jobs.animate(mft);
        assertEquals(BILL, ((EditText) view(R.id.mft_conta_ship_txt_billno)).getText().toString());
    }

    /**
     * Returns the first visible fragment, in the fragment manager's list order, that is neither
     * the left menu (it holds the menu list) nor the right detail pane. If no fragment qualifies,
     * the test fails.
     */
    private android.support.v4.app.Fragment visibleFragment() {
        for (android.support.v4.app.Fragment f : mft.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.mft_left_menu_expandview) == null
                    && !(f instanceof com.misania.qsclient.mft.fragment.RightDetailFragment)) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void containerStatusNeedsBillAndContainer() throws Exception {
        // Same page title as the bill query, reached under the container group instead.
        menu("集装箱查询", "海运进口");
        ((EditText) view(R.id.mft_conta_ship_txt_billno)).setText(BILL);
        // A bill number without a container number is refused with a toast before any request.
        view(R.id.mft_conta_ship_btn_query).performClick();
        assertEquals("集装箱号必须输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.mft_conta_ship_txt_contaid)).setText("tghu9900000");
        view(R.id.mft_conta_ship_btn_query).performClick();
        // view() returns null for a hidden list, so the result list must already be shown right
        // after the click, before the wait begins.
        ExpandableListView result = (ExpandableListView) view(R.id.mft_conta_ship_resultview);
        Jobs.waitFor(() -> result.getExpandableListAdapter() != null && result.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(groups(result).contains("集装箱信息"));
        // Group 1's first child carries the container type. getChildView builds that row without
        // expanding the group.
        assertTrue(Jobs.texts(result.getExpandableListAdapter().getChildView(1, 0, true, null, result)).contains("40GP"));
    }

    @Test
    public void manifestListVoyageLookupBillsDetailAndMenu() throws Exception {
        menu("舱单列表", "海运");
        // An empty voyage field is refused first, with its own toast.
        view(R.id.mft_ship_mft_btn_query).performClick();
        assertEquals("请输入航班航次号！", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.mft_ship_mft_txt_imono)).setText("cosco");
        // The wait accepts only a dialog holding the voyage list, so any other dialog shown first
        // does not end it. Two voyages are expected for the typed vessel text.
        view(R.id.mft_ship_mft_btn_query_voyageinfo).performClick();
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mft_ship_mft_voyageinfo) != null);
        Dialog voyages = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) voyages.findViewById(R.id.mft_ship_mft_voyageinfo);
        assertEquals(2, choices.getAdapter().getCount());
        assertTrue(Jobs.texts(choices.getAdapter().getView(0, null, choices)).contains("进口"));
        // Picking the first voyage fills the voyage number and overwrites the typed vessel text
        // with the full vessel name.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        assertEquals("0123E", ((EditText) view(R.id.mft_ship_mft_txt_voyageno)).getText().toString());
        assertEquals("COSCO TAIYUAN", ((EditText) view(R.id.mft_ship_mft_txt_imono)).getText().toString());

        view(R.id.mft_ship_mft_btn_query).performClick();
        final ExpandableListView list = (ExpandableListView) mft.findViewById(R.id.mft_ship_mft_listview);
        // The wait is for exactly two groups. One header text includes "3条", which matches the
        // three children counted below in group 0.
        Jobs.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(groups(list).contains("3条"));
        // Clicking group 0's header at flat position 0 toggles that group. The test waits for it
        // to be expanded before counting and reading its children.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(0, false, null, list), 0, 0);
        Jobs.waitFor(() -> list.isGroupExpanded(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        View bill = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertTrue(Jobs.texts(bill).contains("COSC01-1"));

        // With group 0 expanded, flat position 1 is its first child (the header is 0). Clicking it
        // opens the right pane with that bill's detail.
        list.performItemClick(bill, 1, list.getExpandableListAdapter().getChildId(0, 0));
        Jobs.animate(mft);
        assertTrue(sliding().isRightShow());
        assertTrue(Jobs.texts(mft.findViewById(R.id.sliding_right_frame)).contains("MFT0123E11"));

        android.support.v4.app.Fragment page = visibleFragment();
        // The packed child position for (group 0, child 0) tells the fragment which bill row the
        // menu came from. In the bill-status test the info carried packed position 0 instead.
        long packed = ExpandableListView.getPackedPositionForChild(0, 0);
        page.onContextItemSelected(Jobs.menuItem(R.id.listview_billnocopy, new ExpandableListView.ExpandableListContextMenuInfo(bill, packed, 0)));
        ClipboardManager clip = (ClipboardManager) mft.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("COSC01-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The bill-info action opens the bill-status page with the chosen bill number prefilled,
        // checked after animate.
        page.onContextItemSelected(Jobs.menuItem(R.id.listview_billinfo, new ExpandableListView.ExpandableListContextMenuInfo(bill, packed, 0)));
        Jobs.animate(mft);
        assertEquals("COSC01-1", ((EditText) view(R.id.mft_bill_ship_txt_billno)).getText().toString());
    }

    @Test
    public void receiptsByHeadLoadATypeAndShowOne() throws Exception {
        menu("回执查询", "回执头查询");
        view(R.id.mft_res_head_btn_query).performClick();
        assertEquals("请输入提运单号！", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.mft_res_head_txt_billno)).setText(BILL);
        view(R.id.mft_res_head_btn_query).performClick();
        final ExpandableListView list = (ExpandableListView) view(R.id.mft_res_head_resultview);
        // Three groups are expected. The transport id field on the page is filled from the same
        // response.
        Jobs.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("UN9334567", ((TextView) view(R.id.mft_res_head_result_trans_id)).getText().toString());
        // a second group tapped before the first one's rows arrive
        list.performItemClick(list.getExpandableListAdapter().getGroupView(0, false, null, list), 0, 0);
        // The later tap on group 1 is what the wait follows. Its row 0 must then be group 1's own
        // receipt type.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(1, false, null, list), 1, 1);
        Jobs.waitFor(() -> list.isGroupExpanded(1));
        View receipt = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertTrue(Jobs.texts(receipt).contains("预配舱单回执"));
        // The flat position comes from the packed child position because group 0 may also be
        // expanded, which would shift group 1's rows down.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(receipt, flat, list.getExpandableListAdapter().getChildId(1, 0));
        Jobs.animate(mft);
        assertTrue(sliding().isRightShow());
        assertTrue(Jobs.texts(mft.findViewById(R.id.sliding_right_frame)).contains("MT3101"));
    }

    @Test
    public void receiptsByBillAndByContainer() throws Exception {
        menu("回执查询", "提单回执");
        ((EditText) view(R.id.mft_res_bill_txt_billno)).setText("COSU0000000");
        view(R.id.mft_res_bill_btn_query).performClick();
        // A bill with no data is reported only through a toast, so the wait is on the toast's
        // text.
        Jobs.waitFor(() -> "查询结果为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(R.id.mft_res_bill_txt_billno)).setText(BILL);
        view(R.id.mft_res_bill_btn_query).performClick();
        final ExpandableListView bills = (ExpandableListView) view(R.id.mft_res_bill_resultview);
        Jobs.waitFor(() -> bills.getExpandableListAdapter() != null && bills.getExpandableListAdapter().getGroupCount() == 3);
        // a second group tapped before the first one's rows arrive
        bills.performItemClick(bills.getExpandableListAdapter().getGroupView(1, false, null, bills), 1, 1);
        // This is the reverse order of the head-query test: group 1 is tapped first, and the wait
        // and the child count of 2 apply to group 0, the later tap.
        bills.performItemClick(bills.getExpandableListAdapter().getGroupView(0, false, null, bills), 0, 0);
        Jobs.waitFor(() -> bills.isGroupExpanded(0));
        assertEquals(2, bills.getExpandableListAdapter().getChildrenCount(0));

        menu("回执查询", "集装箱回执");
        view(R.id.mft_res_conta_btn_query).performClick();
        assertEquals("请输入集装箱号！", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.mft_res_conta_txt_conta_id)).setText("TGHU9900001");
        view(R.id.mft_res_conta_btn_query).performClick();
        // The container receipts sit in a paging list nested inside the result view and are found
        // by that list's own id.
        ListView receipts = (ListView) view(R.id.mft_res_conta_resultview).findViewById(R.id.cv_paging_listview);
        Jobs.waitFor(() -> receipts.getAdapter() != null && receipts.getAdapter().getCount() == 3);
        // Tapping the first receipt opens the right pane, whose text names the container number.
        receipts.performItemClick(receipts.getAdapter().getView(0, null, receipts), 0, 0);
        Jobs.animate(mft);
        assertTrue(sliding().isRightShow());
        assertTrue(Jobs.texts(mft.findViewById(R.id.sliding_right_frame)).contains("集装箱TGHU9900001"));
    }
}
