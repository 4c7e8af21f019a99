package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Popup helper with nothing to show: every call reports unavailable or not added, and state
 * is AdState.NONE.
 */
public final class NoOpPopupHelper extends AdHelperBase {

	@Override
	protected final boolean isAvailable() {
		return false;
	}

	@Override
	protected final boolean attachAd(Activity activity, View view) {
		return false;
	}

	@Override
	public final boolean addAdView(Activity activity, ViewGroup container, int screenManagerId) {
		return false;
	}

	@Override
	protected final int getAdState() {
		return AdState.NONE;
	}

}
