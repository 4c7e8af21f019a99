/*
 * Declares a playback state enum whose only value is Paused.
 */
package com.mivorio.dev680484.app767226;

public final class AudioService {

	public enum PlaybackState {
		Paused
	}
}
