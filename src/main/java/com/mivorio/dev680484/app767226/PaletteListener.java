/*
 * Callback that receives a Palette once it has been generated.
 */
package com.mivorio.dev680484.app767226;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
	void onPaletteReady(Palette palette);
}
