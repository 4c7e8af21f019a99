/*
 * Gives every item equal spacing. Each side of an item is inset by half the requested dp margin,
 * and the RecyclerView is padded by the same amount, so neighbours end up a full margin apart and
 * the outer edges match. Padding is applied on the first offset pass, found by checking only the
 * left padding. Clip-to-padding is turned off so items scroll through the padded area.
 */
package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {

	public PaddingItemDecoration(Context context, float margin) {
		padding = DisplayUtils.dpToPx(context, margin / 2.0f);
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (parent.getPaddingLeft() != padding) {
			parent.setPadding(padding, padding, padding, padding);
			parent.setClipToPadding(false);
		}

		outRect.top = padding;
		outRect.bottom = padding;
		outRect.left = padding;
		outRect.right = padding;
	}

	private int padding;
}
