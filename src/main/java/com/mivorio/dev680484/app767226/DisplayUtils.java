/*
 * Converts dp to whole pixels using the display density, rounding to nearest: 10 dp at density 1.5
 * gives 15 px.
 */
package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
