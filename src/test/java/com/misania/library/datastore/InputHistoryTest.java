package com.misania.library.datastore;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputHistoryTest {

    @Test
    public void historyKeepsThirtyNewestWithoutRepeats() {
        Context context = RuntimeEnvironment.getApplication();
        String file = SharePreferenceStore.INPUT_SAVE_HIS_SHRED_NAME_MFT;
        String key = SharePreferenceStore.INPUT_SAVE_HIS_KEY_BILL_NO;
        for (int i = 1; i <= 32; i++) {
            SharePreferenceStore.SaveString2InputHis(context, file, key, String.format(" B%03d ", i));
        }
        SharePreferenceStore.SaveString2InputHis(context, file, key, "B020");
        ArrayAdapter<String> history = SharePreferenceStore.GetStringFromInputHis(context, file, key);
        assertEquals(30, history.getCount());
        assertEquals("B032", history.getItem(0));
        assertEquals("B031", history.getItem(1));
        assertEquals("B003", history.getItem(29));
        // the tail of a stored entry is an entry of its own
        SharePreferenceStore.SaveString2InputHis(context, file, key, "032");
        history = SharePreferenceStore.GetStringFromInputHis(context, file, key);
        assertEquals("032", history.getItem(0));
        assertEquals("B004", history.getItem(29));
    }
}
