package com.misania.library.userview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brisatro.belnedex.activity.R;

@RunWith(RobolectricTestRunner.class)
public class DateTimeRangeViewTest {
    private DateTimeRangeView view;

    @Before
    public void create() {
        view = new DateTimeRangeView(RuntimeEnvironment.getApplication(), null);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private boolean check(String begin, String end) {
        ((EditText) view.findViewById(R.id.datetime_range_txt_datebegin)).setText(begin);
        ((EditText) view.findViewById(R.id.datetime_range_txt_dateend)).setText(end);
        return view.ValidateDateInput();
    }

    @Test
    public void rangeRules() {
        assertFalse(check("", day(0)));
        assertEquals("请输入时间范围！", ShadowToast.getTextOfLatestToast());
        assertFalse(check("2026AB01", day(0)));
        assertEquals("起始时间格式不正确，为“yyyyMMdd”！", ShadowToast.getTextOfLatestToast());
        assertFalse(check(day(-1), day(1)));
        assertEquals("截止时间超过最大时间范围！", ShadowToast.getTextOfLatestToast());
        assertFalse(check(day(0), day(-2)));
        assertEquals("起始时间超过截止时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(check(day(-7), day(0)));
        assertEquals("时间范围不能超过7天！", ShadowToast.getTextOfLatestToast());

        assertTrue(check(day(-6), day(0)));
        String begin = day(-6);
        assertEquals(begin.substring(0, 4) + "-" + begin.substring(4, 6) + "-" + begin.substring(6) + " 00:00:00", view.GetBeginDateTime());
    }
}
