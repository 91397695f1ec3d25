/*
 * Replaces Geocoder in tests that enable it, so every reverse lookup returns the shared static
 * ADDRESSES list.
 */
package com.misania.testsupport;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's geocoder: every Geocoder the app makes answers with these addresses. */
@Implements(Geocoder.class)
public class HostGeocoder {
    public static final List<Address> ADDRESSES = new ArrayList<Address>();
    public static boolean calledOnMainThread;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Records whether the latest lookup ran on the main looper, for a test to check
        // afterwards.
        calledOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        return ADDRESSES;
    }
}
