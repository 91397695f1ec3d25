package com.android.barcode.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Code39EncoderTest {

    @Test
    public void encodesLettersAndDigitsAndRefusesChinese() throws Exception {
        Bitmap bitmap = new Code39Encoder(RuntimeEnvironment.getApplication(), "cosu123", 400, 120).encodeAsBitmap();
        // drawn with its text below, then turned upright: taller than wide
        assertTrue(bitmap.getHeight() > bitmap.getWidth());

        assertNull(new Code39Encoder(RuntimeEnvironment.getApplication(), "提单123", 400, 120).encodeAsBitmap());
        assertEquals("条形码只支持数字和字母", ShadowToast.getTextOfLatestToast());
    }
}
