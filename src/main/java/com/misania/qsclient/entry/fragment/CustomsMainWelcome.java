/*
 * Shows a welcome image decoded to fit the display. The bitmap is held only through a
 * SoftReference, and when the view is destroyed it is recycled if it still exists and has not
 * already been recycled.
 */
package com.misania.qsclient.entry.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misania.library.image.BitmapHelper;

import java.lang.ref.SoftReference;

import brisatro.belnedex.activity.R;

public class CustomsMainWelcome extends Fragment {

    private SoftReference<Bitmap> bitmapBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.customs_main_welcome, container, false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        ImageView welcomeImage = rootView.findViewById(R.id.customs_welcome);

        // The decode is given the display's width and height in pixels, which come from the
        // metrics read above.
        Bitmap bitmap = BitmapHelper.GetBitmapDecodeStream(getActivity(), R.drawable.customs_main_welcome_back, dm.widthPixels, dm.heightPixels);

        bitmapBack = new SoftReference<>(bitmap);
        welcomeImage.setImageBitmap(bitmapBack.get());

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // The reference is cleared only after a successful recycle. A garbage collection is
        // requested whenever a reference existed, even if the soft reference had already been
        // cleared.
        if (bitmapBack != null) {
            if (bitmapBack.get() != null && !bitmapBack.get().isRecycled()) {
                bitmapBack.get().recycle();
                bitmapBack = null;
            }
            System.gc();
        }

        super.onDestroyView();
    }
}
