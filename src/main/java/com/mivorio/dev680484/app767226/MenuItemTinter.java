package com.mivorio.dev680484.app767226;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuItemTinter {

	/**
	 * A null item or an item without an icon is left unchanged.
	 */
	public static void tintIcon(MenuItem menuItem, int color) {
		if (menuItem != null) {
			Drawable icon = menuItem.getIcon();
			if (icon != null) {
				// Tint a mutated drawable so other users of the same icon keep their colour.
				icon = DrawableCompat.wrap(icon);
				DrawableCompat.setTint(icon.mutate(), color);
				menuItem.setIcon(icon);
			}
		}
	}
}
