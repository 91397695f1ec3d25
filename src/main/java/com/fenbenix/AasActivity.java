/*
 * Base activity that brackets its creation with application callbacks and subclass hooks,
 * registers itself with the app manager, and fills annotated fields through the shared injector.
 * finish removes the registration before the activity closes.
 */
package com.fenbenix;

import android.app.Activity;
import android.os.Bundle;

public class AasActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getAasApplication().onActivityCreating(this);
		onPreOnCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and before onAfterOnCreate, so subclass code in that hook
		// already sees the content view and injected fields.
		initActivity();
		onAfterOnCreate(savedInstanceState);
		getAasApplication().onActivityCreated(this);
	}

	private void initActivity() {
		getAasApplication().getAppManager().addActivity(this);
		getAasApplication().getInjector().injectAll(this);
	}

	protected void onPreOnCreate(Bundle savedInstanceState) {
	}

	protected void onAfterOnCreate(Bundle savedInstanceState) {
	}

	public AasApplication getAasApplication() {
		return (AasApplication) getApplication();
	}
	
	/**
	 * Removes this activity from the app manager, then finishes it
	 */
	@Override
	 public void finish () {
		getAasApplication().getAppManager().removeActivity((this));
	    super.finish();
	}
}
