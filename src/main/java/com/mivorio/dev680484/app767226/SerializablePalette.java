/*
 * Serializable wrapper for a Palette. Swatches are written as colour and population pairs, and
 * targets are written as string keys built from their tuning values. On reading, the keys are
 * looked up in a fixed table holding the six standard targets and the eight ColorDefinitions
 * targets, and the palette is regenerated from the stored swatches. Targets outside that table are
 * dropped in a round trip. Two targets with identical settings share a key, so the later table
 * entry replaces the earlier one.
 */
package com.mivorio.dev680484.app767226;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
	/**
	 * Not final because readObject replaces it with the rebuilt palette.
	 */
	Palette palette;

	/**
	 * Maps each swatchKey back to its Target; it is filled once in the static block and only read
	 * afterwards.
	 */
	private static final Map<String, Target> colorKeys;
	static {
		colorKeys = new HashMap<>();
		colorKeys.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
		colorKeys.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		colorKeys.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		colorKeys.put(swatchKey(Target.MUTED), Target.MUTED);
		colorKeys.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
		colorKeys.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
		colorKeys.put(swatchKey(ColorDefinitions.FIRST_TARGET), ColorDefinitions.FIRST_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.SECOND_TARGET), ColorDefinitions.SECOND_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.THIRD_TARGET), ColorDefinitions.THIRD_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.FOURTH_TARGET), ColorDefinitions.FOURTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.FIFTH_TARGET), ColorDefinitions.FIFTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.SIXTH_TARGET), ColorDefinitions.SIXTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.SEVENTH_TARGET), ColorDefinitions.SEVENTH_TARGET);
		colorKeys.put(swatchKey(ColorDefinitions.EIGHTH_TARGET), ColorDefinitions.EIGHTH_TARGET);
	}

	private static String swatchKey(Target target) {
		// Joins every tuning value of the target with underscores, so targets with different
		// settings get different keys. The key relies on the default string forms of boolean and
		// float.
		String key = "" + target.isExclusive();
		key += "_" + target.getPopulationWeight();
		key += "_" + target.getLightnessWeight();
		key += "_" + target.getMinimumLightness();
		key += "_" + target.getTargetLightness();
		key += "_" + target.getMaximumLightness();
		key += "_" + target.getSaturationWeight();
		key += "_" + target.getMinimumSaturation();
		key += "_" + target.getTargetSaturation();
		key += "_" + target.getMaximumSaturation();
		return key;
	}

	public SerializablePalette(Palette palette) {
		this.palette = palette;
	}

	/**
	 * Writes each swatch's colour and population, then each target under its swatchKey.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		List<Palette.Swatch> swatches = palette.getSwatches();
		// Writing the count first tells readObject how many pairs follow.
		out.writeInt(swatches.size());
		for (Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		List<Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for (Target target : targets) {
			// Only the key is stored, so a target missing from colorKeys cannot be restored.
			out.writeUTF(swatchKey(target));
		}
	}

	/**
	 * Rebuilds the palette from its swatches, with the targets found again through colorKeys. A
	 * key that names no known target is skipped.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		// Fields are read in exactly the order writeObject wrote them, so a change to one method
		// must be mirrored in the other.
		int swatchCount = in.readInt();
		List<Palette.Swatch> swatches = new ArrayList<>(swatchCount);
		for (int i = 0; i < swatchCount; i++) {
			int rgb = in.readInt();
			swatches.add(new Palette.Swatch(rgb, in.readInt()));
		}
		// clearTargets drops the builder's defaults, so only the stored targets apply.
		Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
		int targetCount = in.readInt();
		for (int i = 0; i < targetCount; i++) {
			Target target = colorKeys.get(in.readUTF());
			if (target != null) {
				builder.addTarget(target);
			}
		}
		// generate reruns target matching over the stored swatches, so the chosen swatches are
		// recomputed rather than restored.
		palette = builder.generate();
	}
}
