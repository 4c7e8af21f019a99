package com.mivorio.dev680484.app767226;

/**
 * A screen that may be one of the app's dashboards, which are named among its activity classes.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	public String[] getDashboardNames() {
		return getActivityClasses();
	}
}
