/*
 * Base fragment whose view comes from the injector's layout annotation, falling back to the
 * framework's default view when the injector returns null. Subclass hooks run before and after.
 */
package com.fenbenix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AasFragment extends Fragment {
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		onPreOnCreate(savedInstanceState);
		View view = getAasApplication().getInjector().injectAll(this, inflater, container);
		if (view == null) {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		onAfterOnCreate(savedInstanceState);
		return view;
	}
	
	protected void onPreOnCreate(Bundle savedInstanceState) {
	}

	protected void onAfterOnCreate(Bundle savedInstanceState) {
	}

	public AasApplication getAasApplication() {
		// Requires an attached fragment, since getActivity is null otherwise, and an application
		// of type AasApplication.
		return (AasApplication) getActivity().getApplication();
	}
}
