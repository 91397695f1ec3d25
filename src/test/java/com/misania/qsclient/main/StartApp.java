/*
 * Starts the server through Jobs, builds the launcher activity with Robolectric and waits until
 * the first-page container has children. It then walks the window's decor view twice: once to
 * print the text of every shown TextView, and once to draw the whole view into a bitmap saved as a
 * PNG. Native graphics mode on the class lets drawing into the Canvas produce actual pixels for
 * the screenshot.
 */
package com.misania.qsclient.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misania.testsupport.Jobs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the server stand-in, then the app (its application class and
 * launcher activity) in Robolectric, prints the visible text of the first screen and writes a PNG
 * of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Jobs.startServer();
        final Activity activity = Robolectric.buildActivity(QsMainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Both checks are needed. findViewById returns null until the first-page container is
        // inflated, and an empty container means its content has not been added yet. Without them,
        // the printed text and the screenshot could both come out blank.
        Jobs.waitFor(() -> activity.findViewById(brisatro.belnedex.activity.R.id.main_firstpage_app) != null
                && ((ViewGroup) activity.findViewById(brisatro.belnedex.activity.R.id.main_firstpage_app)).getChildCount() > 0);
        Jobs.waitFor(() -> true);
        StringBuilder text = new StringBuilder();
        visibleText(screen, text);
        System.out.println("=== first screen ===\n" + text + "====================");

        // The bitmap takes the decor view's current laid-out size, and ARGB_8888 keeps an alpha
        // channel. PNG is lossless, so the quality value 100 passed to compress has no effect on
        // the pixels written.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * This is a depth-first walk in child order that appends each non-empty TextView's text on its
     * own line; buttons are TextViews too, so their labels appear. isShown is false when the view
     * or any ancestor is not VISIBLE, so the early return prunes whole hidden subtrees.
     */
    private static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
