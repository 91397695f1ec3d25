/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any package registry): only the
 * members this app calls. MapView is a plain View; the map keeps nothing and draws nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
