package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial helper, which starts it when its ad state allows.
 */
public final class ActivityLauncher {

	public static void start(Activity activity, Intent intent) {
		AdHelper.interstitialHelper.show(activity, new StartActivityRunnable(activity, intent));
	}
}
