package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Hands the screens' ad calls to the app's ad helpers. No ad service is built in, so each helper
 * shows nothing and the screens go on at once.
 */
public final class AdHelper {

	private static final AdHelperBase bannerHelper = new NoOpBannerHelper();
	private static final AdHelperBase nativeHelper = new NoOpNativeHelper();
	private static final AdHelperBase popupHelper = new NoOpPopupHelper();
	static final InterstitialHelperBase interstitialHelper = new DefaultInterstitialHelper();

	/**
	 * Shows a native content ad in the layout, where the helper has one. A screen without the
	 * layout shows none.
	 */
	public static void loadContentAd(Activity activity, LinearLayout layout) {
		if (layout != null && nativeHelper.isAvailable()) {
			nativeHelper.addAdView(activity, layout, AdConfig.AdUnits.CONTENT.ordinal());
		}
	}

	/**
	 * Adds the content ad to the layout: a native ad, else a popup ad.
	 */
	public static void addContentAd(Activity activity, LinearLayout layout) {
		int unit = AdConfig.AdUnits.CONTENT.ordinal();
		if (layout != null && !nativeHelper.addAdView(activity, layout, unit)) {
			popupHelper.addAdView(activity, layout, unit);
		}
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdUnits unit) {
		if (layout != null) {
			bannerHelper.addAdView(activity, layout, unit.ordinal());
		}
	}

	/**
	 * A new screen starts loading the interstitial that its next step may show.
	 */
	public static void onActivityCreated() {
		if (interstitialHelper.isAvailable()) {
			interstitialHelper.preload();
		}
	}

	/**
	 * Once an interstitial is done with, the next one is loaded.
	 */
	public static void onInterstitialDone() {
		if (interstitialHelper.isAvailable()) {
			interstitialHelper.loadAd(MivorioApplication.getAppContext());
		}
	}
}
