/*
 * Interstitial helper that never has an ad: availability, loading and both show calls return
 * false, preload does nothing, and the state is always AdState.NONE.
 */
package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.Context;

public final class DefaultInterstitialHelper extends InterstitialHelperBase {

	@Override
	protected final boolean isAvailable() {
		return false;
	}

	@Override
	protected final boolean showAd(Activity activity) {
		return false;
	}

	@Override
	protected final boolean loadAd(Context context) {
		return false;
	}

	@Override
	protected final int getAdState() {
		return AdState.NONE;
	}

	@Override
	protected final void preload() {

	}

	@Override
	protected final boolean showAdNow(Activity activity) {
		return false;
	}
}
