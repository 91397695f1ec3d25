/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any package registry): only the
 * members this app calls. MapView is a plain View that keeps its markers and its centre.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
