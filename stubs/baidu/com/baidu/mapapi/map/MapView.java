/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any package registry): only the
 * members this app calls. MapView is a plain View that keeps its markers and its centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xD9));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Markers at the centre are drawn in the middle; others are placed by their offset in degrees. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng center = map.getCenter();
        paint.setColor(Color.RED);
        for (MarkerOptions marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            float dx = center == null ? 0 : (float) (p.longitude - center.longitude) * 1000;
            float dy = center == null ? 0 : (float) (center.latitude - p.latitude) * 1000;
            canvas.drawCircle(getWidth() / 2f + dx, getHeight() / 2f + dy, 16, paint);
        }
    }
}
