/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any package registry): only the
 * members this app calls. MapView is a plain View; the map keeps nothing and draws nothing.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
    public void clear() {
    }

    public void addOverlay(MarkerOptions marker) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }
}
