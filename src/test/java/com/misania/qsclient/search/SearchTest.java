/*
 * Exercises the search activity's left-menu pages under Robolectric. Each test starts fresh
 * without logging in, picks a page by its menu title and checks the toast for empty or short
 * input. It then fills a field and waits for the expected text in that page's result view. Further
 * tests cover tab switching and scanning on the declaration page, a capitalising bill field with
 * remembered history, and a goods list with its element dialog. Barcode and QR generation are
 * checked through the separate encode activity, and native graphics mode lets it draw real
 * bitmaps.
 */
package com.misania.qsclient.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.barcode.encode.EncodeActivity;
import com.google.zxing.BarcodeFormat;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.testsupport.Jobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
    /**
     * Replaced partway through one test by a second activity; the helpers always read this field,
     * so they act on the latest activity.
     */
    private SearchMainActivity search;

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void open() throws Exception {
        Jobs.freshStart();
        search = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        Jobs.animate(search);
        Jobs.animate(search);
    }

    private void page(String title) {
        // Rows are built through the adapter and clicked with performItemClick, which passes the
        // row index as both position and id to the list's item listener.
        ListView menu = (ListView) search.findViewById(R.id.search_left_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (title.equals(((TextView) row.findViewById(R.id.search_left_drawer_menu_item_text)).getText().toString())) {
                menu.performItemClick(row, i, i);
                Jobs.animate(search);
                return;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /**
     * Plain findViewById, unlike the manifest tests, so it returns the first view with that id
     * whether it is shown or not.
     */
    private View view(int id) {
        return search.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }


    /**
     * Jobs.texts gathers the result view's text, and the wait ends once the expected piece appears
     * anywhere in it.
     */
    private void waitForResult(int resultId, String text) throws Exception {
        Jobs.waitFor(() -> Jobs.texts(view(resultId)).contains(text));
    }

    /** Opens a page, queries it empty (its message), then with one field filled (its result). */
    private void queryPage(String title, int button, String emptyMessage, int field, String value, int result,
            String expected) throws Exception {
        // The order of steps matters. The empty query runs before anything is typed, and its toast
        // is read before the second click can replace it.
        page(title);
        view(button).performClick();
        assertEquals(emptyMessage, ShadowToast.getTextOfLatestToast());
        type(field, value);
        view(button).performClick();
        waitForResult(result, expected);
    }

    @Test
    public void menuListsTheEightPagesAndOpensOne() {
        ListView menu = (ListView) view(R.id.search_left_menu_list);
        // A width above zero shows the menu is open and laid out at start, not just present.
        assertTrue(menu.isShown() && menu.getWidth() > 0);
        assertEquals(8, menu.getAdapter().getCount());
        // Index 7 is the eighth and last page.
        assertEquals("条码生成", ((TextView) menu.getAdapter().getView(7, null, menu).findViewById(R.id.search_left_drawer_menu_item_text)).getText().toString());
        page("舱单状态");
        assertEquals("舱单状态", ActionBarManager.GetActionBarTitle(search));
        assertTrue(view(R.id.search_mft_txt_billno).isShown());
        // Opening a page closes the menu.
        assertTrue(!menu.isShown());
    }

    @Test
    public void declarationStatusByNumberBillOrScan() throws Exception {
        page("报关单状态");
        // While the number tab is selected, the bill fields are hidden.
        assertTrue(!view(R.id.search_entry_params_mftinfo).isShown());
        view(R.id.search_entry_btn_query).performClick();
        assertEquals("报关单号为空", ShadowToast.getTextOfLatestToast());
        type(R.id.search_entry_txt_entryid, "420120261000000003");
        view(R.id.search_entry_btn_query).performClick();
        waitForResult(R.id.search_entry_result, "COSU1234563");

        ((RadioButton) view(R.id.search_entry_tab_btn_mft)).setChecked(true);
        // Switching tabs clears the previous result.
        assertEquals("", Jobs.texts(view(R.id.search_entry_result)));
        type(R.id.search_entry_txt_billno, "cosu1");
        view(R.id.search_entry_btn_query).performClick();
        assertEquals("提单号为空或低于5位", ShadowToast.getTextOfLatestToast());
        type(R.id.search_entry_txt_billno, "cosu1234564");
        view(R.id.search_entry_btn_query).performClick();
        waitForResult(R.id.search_entry_result, "420120261000000004");

        ((RadioButton) view(R.id.search_entry_tab_btn_entry)).setChecked(true);
        // No query click follows the scan: the scanned CODE_128 value by itself must lead to the
        // result.
        Jobs.scan(search, view(R.id.search_entry_btn_barcode), "420120261000000005", BarcodeFormat.CODE_128);
        waitForResult(R.id.search_entry_result, "COSU1234565");
    }

    @Test
    public void manifestStatusShowsInCapitalsAndRemembersTheBill() throws Exception {
        page("舱单状态");
        view(R.id.search_mft_btn_query).performClick();
        assertEquals("提单号为空", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView bill = (AutoCompleteTextView) view(R.id.search_mft_txt_billno);
        bill.setText("cosu2000002");
        // The field keeps the typed lower case, and only its display transformation shows
        // capitals. The test therefore applies the transformation by hand to check it.
        TransformationMethod caps = bill.getTransformationMethod();
        assertEquals("COSU2000002", caps.getTransformation(bill.getText(), bill).toString());
        view(R.id.search_mft_btn_query).performClick();
        waitForResult(R.id.search_mft_result, "审核通过");

        bill.setText("COSU0000000");
        view(R.id.search_mft_btn_query).performClick();
        // A bill with no data is reported only through a toast, so the wait is on the toast's
        // text.
        Jobs.waitFor(() -> "查询结果为空-未查询到数据".equals(ShadowToast.getTextOfLatestToast()));

        // a new visit offers the earlier bills
        SearchMainActivity again = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        // From here on the helpers use the new activity.
        search = again;
        Jobs.animate(search);
        page("舱单状态");
        AutoCompleteTextView field = (AutoCompleteTextView) view(R.id.search_mft_txt_billno);
        // Two entries match the two bills queried above, the found one and the empty one. A bill
        // that returned no data therefore still joins the history.
        assertEquals(2, field.getAdapter().getCount());
    }

    @Test
    public void tallyClearanceDocumentEnterpriseAndVessel() throws Exception {
        // All four calls run on the same activity, each switching pages through the menu. Each
        // page shows its own empty-input toast and is queried with one field only.
        queryPage("理货状态", R.id.search_tally_btn_query, "请输入提单号或集装箱号！",
                R.id.search_tally_txt_contaid, "tghu9900002", R.id.search_tally_result, "COSU2000003");
        queryPage("通关单状态", R.id.search_lsp_btn_query, "通关单号为空",
                R.id.search_lsp_txt_lspid, "370200000000001", R.id.search_lsp_result, "未核销");
        queryPage("企业注册信息", R.id.search_org_btn_query, "海关编码为空",
                R.id.search_org_txt_orgcuscode, "3702930003", R.id.search_org_result, "高级认证");
        // The vessel name is typed in lower case and matched against the IMO number in the result.
        queryPage("船舶参数", R.id.search_imo_btn_query, "请填写IMO号或船名进行查询！",
                R.id.search_imo_txt_transname, "ever given", R.id.search_imo_result, "9811000");
    }

    @Test
    public void goodsCodesAndTheirElements() throws Exception {
        page("商品编码");
        view(R.id.search_hscode_btn_query).performClick();
        assertEquals("请填写商品编码或商品名称！", ShadowToast.getTextOfLatestToast());
        // Three digits fall short of the four-digit minimum for a code.
        type(R.id.search_hscode_txt_hscode, "847");
        view(R.id.search_hscode_btn_query).performClick();
        assertEquals("请填写不少于4位的商品编码或不少于2位的商品名称！", ShadowToast.getTextOfLatestToast());
        // The code field is cleared so that only the name is checked; this name is longer than the
        // two-character minimum.
        type(R.id.search_hscode_txt_hscode, "");
        type(R.id.search_hscode_txt_hsname, "自动数据处理");
        view(R.id.search_hscode_btn_query).performClick();
        ListView goods = (ListView) view(R.id.search_hscode_result_list);
        Jobs.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);

        // Tapping the first goods row opens the element dialog for that code, whose list holds
        // four elements.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.search_hscode_element_listview_result) != null);
        Dialog elements = ShadowDialog.getLatestDialog();
        assertEquals("8471300000", ((TextView) elements.findViewById(R.id.search_hscode_element_txt_goods_code)).getText().toString());
        ListView list = (ListView) elements.findViewById(R.id.search_hscode_element_listview_result);
        assertEquals(4, list.getAdapter().getCount());
        elements.findViewById(R.id.search_hscode_element_btn_close).performClick();
        // The close button dismisses the whole dialog, not just a view inside it.
        assertTrue(!elements.isShowing());
    }

    @Test
    public void barcodesAndQrCodesAreDrawnByTheEncodeScreen() throws Exception {
        page("条码生成");
        type(R.id.search_barcode_content, "cosu2000001");
        view(R.id.search_barcode_genenrate).performClick();
        // Robolectric records the started intent without launching anything. The test reads it
        // back and resolves it through the package manager to check that the action maps to
        // EncodeActivity.
        Intent encode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.ENCODE", encode.getAction());
        assertEquals(EncodeActivity.class.getName(),
                search.getPackageManager().resolveActivity(encode, 0).activityInfo.name);
        // Built from a copy of the intent with an explicit class, so the encode activity receives
        // the same extras.
        EncodeActivity bars = Robolectric.buildActivity(EncodeActivity.class, new Intent(encode).setClass(search, EncodeActivity.class)).setup().get();
        assertTrue(((ImageView) bars.findViewById(R.id.image_view)).getDrawable() instanceof BitmapDrawable);
        // For the default barcode the contents text is gone. For the QR code below it shows the
        // encoded text.
        assertEquals(View.GONE, bars.findViewById(R.id.contents_text_view).getVisibility());

        ((RadioButton) view(R.id.search_barcode_qrcode)).setChecked(true);
        type(R.id.search_barcode_content, "通关一点通");
        view(R.id.search_barcode_genenrate).performClick();
        encode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking the QR radio button changes the format extra sent with the next encode intent.
        assertEquals("QR_CODE", encode.getStringExtra("ENCODE_FORMAT"));
        EncodeActivity qr = Robolectric.buildActivity(EncodeActivity.class, new Intent(encode).setClass(search, EncodeActivity.class)).setup().get();
        assertNotNull(((ImageView) qr.findViewById(R.id.image_view)).getDrawable());
        assertEquals("通关一点通", ((TextView) qr.findViewById(R.id.contents_text_view)).getText().toString());
    }
}
