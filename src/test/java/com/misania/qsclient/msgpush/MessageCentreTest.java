/*
 * Checks the push-message centre under Robolectric after a fresh start and log-in before every
 * test. One test covers the list screen's first page, an account-status entry followed by one page
 * of messages, and then the last page. Another opens a message's detail dialog, and a third checks
 * the repeating alarm whose polling service raises an unread-messages notification. Progress is
 * read from the UserCache singleton's push status, which the screen fills from the server.
 */
package com.misania.qsclient.msgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.entity.MessageBean;
import com.misania.sdk.utils.SysNoticeUtils;
import com.misania.testsupport.Jobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @BeforeClass
    public static void server() throws Exception {
        Jobs.startServer();
    }

    @Before
    public void login() throws Exception {
        Jobs.freshStart();
        Jobs.logIn("zhangsan", "123456");
    }

    /**
     * Reads one text field of a row the adapter built; the cast fails if that id is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listStartsWithTheAccountStatusThenPagesThroughTheMessages() throws Exception {
        MsgPushMainActivity screen = Robolectric.buildActivity(MsgPushMainActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.msgpush_main_msg_list);
        // Page number 1 shows the first response has reached the cache.
        Jobs.waitFor(() -> UserCache.getInstance().getPushStatusInfo().getPageNo() == 1);
        // the loading header goes once the first page is in
        assertEquals(0, list.getHeaderViewsCount());
        // The list holds one extra entry, the account status, ahead of a full page of messages.
        assertEquals(1 + MsgPushMainActivity.PAGE_SIZE, UserCache.getInstance().getPushStatusInfo().getSubMsgList().size());
        View status = list.getAdapter().getView(0, null, list);
        assertEquals("账户状态", text(status, R.id.msgpush_main_list_item_title_text));
        // The status text is compared exactly, including the CRLF after each line.
        assertEquals("您的账户将于2027-12-31到期。\r\n本月已查询报关单125次。\r\n", text(status, R.id.msgpush_main_list_item_content));

        // LoadNextPage is called directly rather than by scrolling to the list's footer.
        screen.LoadNextPage();
        Jobs.waitFor(() -> UserCache.getInstance().getPushStatusInfo().isLastPage());
        // The second page brings the list to 14 messages in all, and the footer is gone once
        // isLastPage is set.
        assertEquals(1 + 14, UserCache.getInstance().getPushStatusInfo().getSubMsgList().size());
        assertEquals(0, list.getFooterViewsCount());
        // Adapter index 14 is the fourteenth message, because index 0 is the account status; its
        // title ends in 0014.
        assertEquals("报关单420120160000000014状态变更", text(list.getAdapter().getView(14, null, list), R.id.msgpush_main_list_item_title_text));
    }

    @Test
    public void aMessageShowsItsDetail() throws Exception {
        MsgPushMainActivity screen = Robolectric.buildActivity(MsgPushMainActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.msgpush_main_msg_list);
        Jobs.waitFor(() -> UserCache.getInstance().getPushStatusInfo().getPageNo() == 1);
        // the third message asks the server for its detail; it was unread
        MessageBean third = UserCache.getInstance().getPushStatusInfo().getSubMsgList().get(3);
        assertEquals("1", third.getQueryDetailFlag());
        assertEquals("0", third.getReadFlag());
        // Position and id 3 point at the same entry as getSubMsgList().get(3), since the status
        // entry is element 0 in both.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msgpush_main_msg_detail_content) != null);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("报关单420120160000000003已申报。", ((TextView) detail.findViewById(R.id.msgpush_main_msg_detail_content)).getText().toString());
        // third was taken before the click, so this shows the cached bean itself was marked read.
        assertEquals("1", third.getReadFlag());
    }

    @Test
    public void pollingWhileLoggedInNotifiesUnreadMessages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No activity is built in this test, so the alarm must have been scheduled during the
        // fresh start or log-in steps.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent poll = ((ShadowPendingIntent) shadowOf(alarm.operation)).getSavedIntent();
        assertEquals(PollingService.ACTION, poll.getAction());
        // The alarm interval is in milliseconds; INTERVAL_SECONDS is scaled by 1000 as a long, so
        // the product is computed in long arithmetic.
        assertEquals(PollingService.INTERVAL_SECONDS * 1000L, alarm.getIntervalMs());

        // The saved polling intent is handed to a service built directly, with start flags 0 and
        // start id 1.
        Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Jobs.waitFor(() -> shadowOf(notices).getNotification(SysNoticeUtils.ID.NEW_SUB) != null);
        Notification notice = shadowOf(notices).getNotification(SysNoticeUtils.ID.NEW_SUB);
        // The ticker only has to match the pattern with any count of digits, because the unread
        // count depends on server data.
        assertTrue(String.valueOf(notice.tickerText).matches("您有\\d+条未读消息"));
    }
}
