package com.misania.qsclient.bizquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.misania.library.userview.HorizontalFilterBar;
import com.misania.qsclient.main.cache.HomeCache;
import com.misania.qsclient.webview.MyWebviewActivity;
import com.misania.qsclient.webview.WebViewHtmlActivity;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.testsupport.Jobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void fresh() throws Exception {
        Jobs.freshStart();
    }

    private static AbsListView list(Activity screen) {
        return (AbsListView) ((ViewGroup) screen.findViewById(R.id.biz_general_main_listlayout)).getChildAt(0);
    }

    private static AbsListView loaded(Activity screen, int rows) throws Exception {
        AbsListView list = list(screen);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }


    private static void tab(Activity screen, String title) {
        ((HorizontalFilterBar) screen.findViewById(R.id.biz_general_main_horizontalFilterBar)).ClickFilterItem(title);
    }

    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void contactsByCategorySearchAndDialThenFromTheCache() throws Exception {
        Activity contacts = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
        assertEquals("通讯录", ActionBarManager.GetActionBarTitle(contacts));
        AbsListView grid = loaded(contacts, 2);
        assertTrue(Jobs.texts(grid.getAdapter().getView(1, null, grid)).contains("0532-82000002"));
        assertTrue(Jobs.texts(contacts.findViewById(R.id.biz_general_main_horizontalFilterBar)).contains("码头"));
        tab(contacts, "服务中心");
        assertEquals(1, grid.getAdapter().getCount());

        ((SearchView) contacts.findViewById(R.id.biz_general_main_searchview)).setQuery("调度", false);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0532-82000003", dial.getDataString());

        // the next visit draws from the cache
        assertTrue(HomeCache.getInstance().getContactItemList() != null);
        Activity again = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
        assertEquals(2, list(again).getAdapter().getCount());
    }

    @Test
    public void noticesWithFlagsAndTheirDetail() throws Exception {
        Activity notices = Robolectric.buildActivity(NoticeMainActivity.class).setup().get();
        AbsListView list = loaded(notices, 3);
        View important = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.notice_flag_important,
                shadowOf(((ImageView) important.findViewById(R.id.biz_listview_item1_left_icon)).getDrawable()).getCreatedFromResId());
        View normal = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.notice_flag_normal,
                shadowOf(((ImageView) normal.findViewById(R.id.biz_listview_item1_left_icon)).getDrawable()).getCreatedFromResId());

        list.performItemClick(important, 0, 0);
        Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = nextActivity();
        assertEquals("关于春节期间通关安排的通知", detail.getStringExtra("HTML_TITLE"));
        Activity page = Robolectric.buildActivity(WebViewHtmlActivity.class, detail).setup().get();
        assertEquals("关于春节期间通关安排的通知", ((TextView) page.findViewById(R.id.web_webView_title)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_webView_html)).getLastLoadDataWithBaseURL().data.contains("<p>春节期间海关正常办理"));

        // a notice without a date hides the date line
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity undated = Robolectric.buildActivity(WebViewHtmlActivity.class, nextActivity()).setup().get();
        assertEquals(View.GONE, undated.findViewById(R.id.web_webView_date).getVisibility());
        assertEquals(View.VISIBLE, undated.findViewById(R.id.web_webView_title).getVisibility());
    }

    @Test
    public void trainingTopicsTabsOpenAndHistory() throws Exception {
        Activity train = Robolectric.buildActivity(TrainMainActivity.class).setup().get();
        AbsListView list = loaded(train, 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Jobs.texts(row).contains("讲师:王老师"));
        tab(train, "舱单");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("http://127.0.0.1:18080/pages/train2.html", nextActivity().getStringExtra("OPEN_URL"));

        train.getActionBar().getCustomView().findViewById(R.id.right_drawer_btn).performClick();
        Jobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:18080/pages/train9.html", nextActivity().getStringExtra("OPEN_URL"));
    }

    @Test
    public void questionsAreAskedAndAnswered() throws Exception {
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ListView chat = (ListView) questions.findViewById(R.id.question_main_listview);
        int before = chat.getAdapter().getCount();
        questions.findViewById(R.id.question_main_send).performClick();
        assertEquals("请输入查询问题！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, chat.getAdapter().getCount());

        ((TextView) questions.findViewById(R.id.question_main_question)).setText("报关单 密码");
        questions.findViewById(R.id.question_main_send).performClick();
        Jobs.waitFor(() -> chat.getAdapter().getCount() == before + 2);
        View answers = chat.getAdapter().getView(before + 1, null, chat);
        String shown = Jobs.texts(answers);
        assertTrue(shown, shown.contains("请点击要查询的问题:") && shown.contains("1、如何查询报关单状态？") && shown.contains("3、如何修改登录密码？"));

        View first = ((ViewGroup) answers.findViewById(R.id.bizquery_question_item_left_qes_layout)).getChildAt(1);
        first.findViewById(R.id.bizquery_question_item_left_content_listitemtext).performClick();
        Intent open = nextActivity();
        Activity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        assertEquals("问题：如何查询报关单状态？", ((TextView) detail.findViewById(R.id.question_detail_qes)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.question_detail_answer)).getText().toString().startsWith("答案："));
    }

    @Test
    public void partnersBannerAndRowsOpenOnlyWebLinks() throws Exception {
        Activity partners = Robolectric.buildActivity(BusinessPartnerActivity.class).setup().get();
        ListView rows = (ListView) partners.findViewById(R.id.business_main_parter_list);
        Jobs.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        partners.findViewById(R.id.business_main_content_icon).performClick();
        assertEquals("http://127.0.0.1:18080/pages/partner.html", nextActivity().getStringExtra("OPEN_URL"));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("http://127.0.0.1:18080/pages/p1.html", nextActivity().getStringExtra("OPEN_URL"));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertNull(nextActivity());
    }

    @Test
    public void appCatalogueByCategory() throws Exception {
        Activity apps = Robolectric.buildActivity(SysinfoMainActivity.class).setup().get();
        AbsListView list = loaded(apps, 1);
        assertTrue(Jobs.texts(apps.findViewById(R.id.biz_general_main_horizontalFilterBar)).contains("申报系统"));
        tab(apps, "门户网站");
        assertTrue(Jobs.texts(list.getAdapter().getView(0, null, list)).contains("电子口岸门户"));
    }

    @Test
    public void businessGuideOpensAGuide() throws Exception {
        Activity guide = Robolectric.buildActivity(HandbookMainActivity.class).setup().get();
        AbsListView list = loaded(guide, 2);
        tab(guide, "舱单");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Jobs.texts(list.getAdapter().getView(0, null, list)).contains("舱单申报须知"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = nextActivity();
        assertEquals(MyWebviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/guide3.html", open.getStringExtra("OPEN_URL"));
    }
}
