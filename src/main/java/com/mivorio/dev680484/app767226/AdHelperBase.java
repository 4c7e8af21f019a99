package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the banner, native and popup ad helpers.
 */
public abstract class AdHelperBase {

	protected abstract boolean isAvailable();

	protected abstract boolean attachAd(Activity activity, View view);

	public abstract boolean addAdView(Activity activity, ViewGroup container, int screenManagerId);

	protected abstract int getAdState();
}
