/*
 * Names the ad units that helpers take by ordinal; CONTENT is 0.
 */
package com.mivorio.dev680484.app767226;

public final class AdConfig {

	public enum AdUnits {
		CONTENT
	}
}
