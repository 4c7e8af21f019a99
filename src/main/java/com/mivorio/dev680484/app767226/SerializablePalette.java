package com.mivorio.dev680484.app767226;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper that lets a palette pass through Java object streams.
 */
final class SerializablePalette implements Serializable {
	Palette palette;

	/**
	 * Maps a text key built from each target's fields to that target, for six Target constants and
	 * the eight ColorDefinitions targets. Targets with equal fields share a key, and the later put
	 * wins.
	 */
	private static final Map<String, Target> colorKeys;
	static {
		colorKeys = new HashMap<>();
		colorKeys.put(swatchKey(Target.b), Target.b);
		colorKeys.put(swatchKey(Target.a), Target.a);
		colorKeys.put(swatchKey(Target.c), Target.c);
		colorKeys.put(swatchKey(Target.e), Target.e);
		colorKeys.put(swatchKey(Target.f), Target.f);
		colorKeys.put(swatchKey(Target.d), Target.d);
		colorKeys.put(swatchKey(ColorDefinitions.FIRST_TARGET), ColorDefinitions.FIRST_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.SECOND_TARGET), ColorDefinitions.SECOND_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.THIRD_TARGET), ColorDefinitions.THIRD_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.FOURTH_TARGET), ColorDefinitions.FOURTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.FIFTH_TARGET), ColorDefinitions.FIFTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.SIXTH_TARGET), ColorDefinitions.SIXTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.SEVENTH_TARGET), ColorDefinitions.SEVENTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.EIGHTH_TARGET), ColorDefinitions.EIGHTH_TARGET);
	}

	/**
	 * Joins the target's fields with underscores in a fixed order. Changing the order or the
	 * fields changes every key.
	 */
	private static String swatchKey(Target swatch) {
		String key = "" + swatch.j;
		key += "_" + swatch.i[2];
		key += "_" + swatch.i[1];
		key += "_" + swatch.h[0];
		key += "_" + swatch.h[1];
		key += "_" + swatch.h[2];
		key += "_" + swatch.i[0];
		key += "_" + swatch.g[0];
		key += "_" + swatch.g[1];
		key += "_" + swatch.g[2];
		return key;
	}

	public SerializablePalette(Palette palette) {
		this.palette = palette;
	}
}
