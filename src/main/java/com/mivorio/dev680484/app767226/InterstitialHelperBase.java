/*
 * Base for interstitial ad providers. show() stores a callback and runs it before the ad, after
 * it, on completion, or on failure as getAdState selects, and reports to
 * AdHelper.onInterstitialDone. Static fields hold audio state that the nested receiver updates.
 */
package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    /**
     * Cleared by runPendingAction after it runs, so each callback passed to show runs at most
     * once, even when several run points are reached.
     */
    private Runnable pendingAction;
    //region Audio Behavior Flags
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static Context appContext;
    static AudioItem currentAudio;
    static boolean awaitingAudioItem;
    static AudioServiceReceiver audioReceiver;
    //endregion

    /**
     * Receives audio playback state updates.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // extract message from Intent
            if (intent != null && "".equals(intent.getAction())) {
                //get state
                String message = intent.getStringExtra("");
                // A missing extra, or one that names no PlaybackState constant, makes valueOf
                // throw.
                AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(message);

                switch (state) {
                    case Paused:
                        //Only get the audio item from an intent if we're here after having requested it
                        if (awaitingAudioItem) {
                            currentAudio = intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    protected abstract int getAdState();

    public String getName() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean loadAd(Context context);
    protected abstract void preload();
    protected abstract boolean isAvailable();
    protected abstract boolean showAd(Activity activity);
    protected abstract boolean showAdNow(Activity activity);
    protected void onBeforeShow(Activity activity) {

    }

    boolean canShow = true;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * With RUN_BEFORE_SHOW the callback runs before the ad is shown. It runs after showAdNow when
     * the ad was not shown or the state is RUN_AFTER_SHOW. Any other state leaves it for
     * onAdCompleted or onAdFailed.
     */
    public final boolean show(Activity activity, Runnable onAdClosed) {
        pendingAction = onAdClosed;
        boolean shown = false;

        if (getAdState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }

        shown = showAdNow(activity);

        if (!shown || getAdState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }

        return shown;
    }

    protected final void onAdCompleted() {
        // A completed ad runs the callback for either completion state, and AdHelper is told the
        // interstitial is done in every case.
        if (getAdState() == AdState.RUN_ON_COMPLETED || getAdState() == AdState.RUN_ON_COMPLETED_OR_FAILED) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected final void onAdFailed() {
        // Only RUN_ON_COMPLETED_OR_FAILED runs the callback on failure; with other states it is
        // not run here.
        if (getAdState() == AdState.RUN_ON_COMPLETED_OR_FAILED) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }
}
