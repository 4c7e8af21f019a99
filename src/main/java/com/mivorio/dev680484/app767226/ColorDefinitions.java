/*
 * Builds each palette target from a lightness band with a vivid or a muted saturation profile.
 * Neighbouring bands meet at their edges, and each target aims at the middle of its band.
 */
package com.mivorio.dev680484.app767226;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets that the app picks colours for: a vivid and a muted one in each of
 * four lightness bands, from the darkest to the lightest.
 */
public final class ColorDefinitions {

	public static final Target FIRST_TARGET = vivid(0f, 0.125f, 0.25f);
	public static final Target SECOND_TARGET = muted(0f, 0.125f, 0.25f);
	public static final Target THIRD_TARGET = vivid(0.25f, 0.375f, 0.5f);
	public static final Target FOURTH_TARGET = muted(0.25f, 0.375f, 0.5f);
	public static final Target FIFTH_TARGET = vivid(0.5f, 0.625f, 0.75f);
	public static final Target SIXTH_TARGET = muted(0.5f, 0.625f, 0.75f);
	public static final Target SEVENTH_TARGET = vivid(0.75f, 0.875f, 1f);
	public static final Target EIGHTH_TARGET = muted(0.75f, 0.875f, 1f);

	/**
	 * Vivid colours need a saturation of at least 0.35, and the target is full saturation.
	 */
	private static Target vivid(float minLightness, float targetLightness, float maxLightness) {
		return lightness(minLightness, targetLightness, maxLightness)
				.setMinimumSaturation(0.35f).setTargetSaturation(1f).setMaximumSaturation(1f).build();
	}

	/**
	 * Muted colours span a saturation of 0 to 0.4, aiming at 0.3, which overlaps the vivid range
	 * between 0.35 and 0.4.
	 */
	private static Target muted(float minLightness, float targetLightness, float maxLightness) {
		return lightness(minLightness, targetLightness, maxLightness)
				.setMinimumSaturation(0f).setTargetSaturation(0.3f).setMaximumSaturation(0.4f).build();
	}

	/**
	 * Sets only the lightness. The caller adds the saturation and builds the target.
	 */
	private static Target.Builder lightness(float minLightness, float targetLightness, float maxLightness) {
		return new Target.Builder().setMinimumLightness(minLightness).setTargetLightness(targetLightness)
				.setMaximumLightness(maxLightness);
	}
}
