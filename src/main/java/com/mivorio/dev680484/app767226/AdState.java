package com.mivorio.dev680484.app767226;

/**
 * When an interstitial helper runs the action waiting on its ad.
 */
public final class AdState {
	public static final int NONE = 0;
	public static final int RUN_BEFORE_SHOW = 1;
	public static final int RUN_AFTER_SHOW = 2;
	public static final int RUN_ON_COMPLETED = 3;
	public static final int RUN_ON_COMPLETED_OR_FAILED = 4;
}
