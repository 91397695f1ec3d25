package com.misania.qsclient.mft.fragment.impl;

import android.view.View;

import com.misania.qsclient.mft.fragment.ListQueryFragmentInterface;

/**
 * Reuses the list query screen, setting the air/ship flag to "5" once the base class has built its
 * widgets.
 */
public class AirManifestFragment extends ListQueryFragmentInterface {
    protected void InitViewWidgt(View view) 
    {
    	super.InitViewWidgt(view);
    	super.setAirShipFlag("5");
    }
}
