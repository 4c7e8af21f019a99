package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate applies the theme, sets the content layout and shows the
 * title; subclasses then look up their views.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	private static final FeatureGate featureGate = new FeatureGate();

	protected abstract void setContentLayout();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	/**
	 * A screen that names no feature of its own needs only the free one.
	 */
	protected boolean isFeatureEnabled() {
		return featureGate.isEnabled(this, "none");
	}

	protected boolean isCustomized() {
		return false;
	}

	protected boolean isAdsEnabled() {
		return false;
	}

	protected boolean isThemeSupported() {
		return featureGate.isSupported(this, "none");
	}

	/**
	 * Public, as the platform's ContextThemeWrapper declares it.
	 */
	public int getThemeResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	public void refreshLayout() {
	}

	public void loadBannerAd() {
	}

	/**
	 * Called by subclasses after super.onCreate, once the content layout is set.
	 */
	protected void initViews() {
	}

	protected void setUpViews() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
	}

	/**
	 * Tells which paid features are bought. The feature "none" needs nothing bought; every other
	 * feature counts as not bought.
	 */
	public static class FeatureGate {

		public boolean isEnabled(Context context, String feature) {
			return "none".equals(feature);
		}

		public boolean isSupported(Context context, String feature) {
			return isEnabled(context, feature);
		}
	}
}
