/*
 * Reserves space for the theme's list-divider drawable between RecyclerView items and paints it
 * there, for grid, staggered-grid and linear layout managers. getItemOffsets and onDraw each
 * refresh a cached LayoutInfo (span count, orientation, reversal) from the parent's layout manager
 * before working. They reuse one SpanInfo and one Rect across children, so no objects are
 * allocated per item. Offsets give each item room on its right and on its bottom (the top when
 * reversed). onDraw paints horizontal bars on those edges and vertical bars on items that do not
 * end their row. Any other layout manager type throws UnsupportedOperationException.
 */
package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Theme attribute resolved once in the constructor to fetch the list divider drawable.
	 */
	private static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	private Drawable divider;
	private boolean drawLastDivider;
	private boolean disabled;

	/**
	 * Scratch rectangle refilled for each child in onDraw; its contents hold only within one loop
	 * iteration.
	 */
	private final Rect bounds = new Rect();
	private final SpanInfo spanInfo = new SpanInfo();
	/**
	 * Built lazily because the layout manager is only known from the parent. Later calls re-read
	 * it in place, so changes to span count or orientation are picked up.
	 */
	private LayoutInfo layoutInfo;

	public DividerItemDecoration(Context context) {
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		divider = styledAttributes.getDrawable(0);
		// A TypedArray must be recycled once its values are read.
		styledAttributes.recycle();
	}

	/**
	 * An item ends its row when its last span is the final column. With 3 spans, index 1 with size
	 * 2 ends the row (1+2=3), while index 0 with size 1 does not.
	 */
	private static boolean endsRow(int spanIndex, int spanSize, int spanCount) {
		return spanIndex + spanSize == spanCount;
	}

	/**
	 * Position-based, so it treats every item as one span wide: with 3 spans, positions 0 to 2
	 * form the first row.
	 */
	private static boolean isFirstRow(int position, int spanCount) {
		return position < spanCount;
	}

	/**
	 * Finds the start of the last row by rounding the last position down to a multiple of
	 * spanCount. With 7 items and 3 spans, (6/3)*3 = 6, so only position 6 is in the last row.
	 * With 6 items it gives 3, so positions 3 to 5. With 0 items, -1/3 truncates to 0 and every
	 * position counts as last row.
	 */
	private static boolean isLastRow(int position, int spanCount, int itemCount) {
		return position >= ((itemCount - 1) / spanCount) * spanCount;
	}

	/**
	 * GridLayoutManager is tested before LinearLayoutManager because it extends it. In the other
	 * order, grids would be read as single-span lists.
	 */
	private static void readLayoutInfo(RecyclerView parent, LayoutInfo layoutInfo) {
		final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager lm = (GridLayoutManager) layoutManager;
			layoutInfo.spanCount = lm.getSpanCount();
			layoutInfo.orientation = lm.getOrientation();
			layoutInfo.reverseLayout = lm.getReverseLayout();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			final StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
			layoutInfo.spanCount = lm.getSpanCount();
			layoutInfo.orientation = lm.getOrientation();
			layoutInfo.reverseLayout = lm.getReverseLayout();
		} else if (layoutManager instanceof LinearLayoutManager) {
			final LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
			// A plain list counts as a grid of one span, so each item is its own row.
			layoutInfo.spanCount = 1;
			layoutInfo.orientation = lm.getOrientation();
			layoutInfo.reverseLayout = lm.getReverseLayout();
		} else {
			throw new UnsupportedOperationException("Incompatible layout manager.");
		}
	}

	/**
	 * The layout params are cast to the type matching the layout manager, so a view laid out by
	 * another manager would throw ClassCastException.
	 */
	private static void readSpanInfo(RecyclerView parent, View view, SpanInfo spanInfo) {
		final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
			spanInfo.spanIndex = lp.getSpanIndex();
			spanInfo.spanSize = lp.getSpanSize();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			final StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
			final StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			spanInfo.spanIndex = lp.getSpanIndex();
			// A full-span staggered item covers every column, so its size equals the span count
			// and it always ends its row.
			spanInfo.spanSize = lp.isFullSpan() ? lm.getSpanCount() : 1;
		} else if (layoutManager instanceof LinearLayoutManager) {
			// Index 0 and size 1 make endsRow true whenever spanCount is 1, which readLayoutInfo
			// sets for linear lists.
			spanInfo.spanIndex = 0;
			spanInfo.spanSize = 1;
		} else {
			throw new UnsupportedOperationException("Incompatible layout manager.");
		}
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (disabled) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		final int pos = parent.getChildAdapterPosition(view);
		final int count = state.getItemCount();
		// Layout info is refreshed before each use so offsets follow the current layout manager
		// settings.
		if (layoutInfo == null)
			layoutInfo = new LayoutInfo(parent);
		else
			readLayoutInfo(parent, layoutInfo);
		final int spanCount = layoutInfo.spanCount;
		final int orientation = layoutInfo.orientation;
		final boolean reverseLayout = layoutInfo.reverseLayout;
		// Vertical layouts give every item the same insets regardless of row, so the gaps line up
		// with the bars onDraw paints.
		if (orientation == LinearLayoutManager.VERTICAL) {
			readSpanInfo(parent, view, spanInfo);
			if (reverseLayout) {
				outRect.left = 0;
				outRect.top = divider.getIntrinsicHeight();
				outRect.right = divider.getIntrinsicWidth();
				outRect.bottom = 0;
			} else {
				outRect.left = 0;
				outRect.top = 0;
				outRect.right = divider.getIntrinsicWidth();
				outRect.bottom = divider.getIntrinsicHeight();
			}
		} else {
			if (reverseLayout) {
				// Reversed horizontal items run right to left, so the gap goes on the left.
				// Last-row items (the final column here) get none, matching onDraw, which skips
				// their vertical bar.
				outRect.left = isLastRow(pos, spanCount, count) ? 0 : divider.getIntrinsicWidth();
				outRect.right = 0;
				outRect.top = 0;
				outRect.bottom = divider.getIntrinsicHeight();
			} else {
				outRect.left = 0;
				outRect.top = 0;
				outRect.right = isLastRow(pos, spanCount, count) ? 0 : divider.getIntrinsicWidth();
				outRect.bottom = divider.getIntrinsicHeight();
			}
		}

	}

	@Override
	public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		// Without this check, readLayoutInfo would throw, because null matches none of its
		// instanceof tests.
		if (layoutManager == null) {
			return;
		}

		if (layoutInfo == null)
			layoutInfo = new LayoutInfo(parent);
		else
			readLayoutInfo(parent, layoutInfo);
		final int spanCount = layoutInfo.spanCount;
		final int orientation = layoutInfo.orientation;
		final boolean reverseLayout = layoutInfo.reverseLayout;
		if (orientation == LinearLayoutManager.VERTICAL) {

			// Each item gets a horizontal divider on its row edge (top when reversed, bottom otherwise),
			// first-row items get one on the opposite edge as well, and items that do not end
			// their row get a vertical divider on their right edge.

			if (reverseLayout) {
				canvas.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();
				// When every adapter item has a child view, the last row's bar and the first row's
				// opposite-edge bar are always drawn. Otherwise the last row's bar is skipped, and
				// the first row's depends on drawLastDivider.
				final boolean isAllVisible = childCount >= state.getItemCount();
				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final int adapterPosition = parent.getChildAdapterPosition(child);
					parent.getDecoratedBoundsWithMargins(child, bounds);
					// Translation is added so the bars move with children during item animations.
					final int left = bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
					final int top = bounds.top + Math.round(ViewCompat.getTranslationY(child));
					// When reversed, the row-edge bar sits at the top of the decorated bounds,
					// inside the top offset reserved by getItemOffsets.
					final int bottom = top + divider.getIntrinsicHeight();
					if (isAllVisible || !isLastRow(adapterPosition, spanCount, itemCount)) {
						divider.setBounds(left, top, right, bottom);
						divider.draw(canvas);
					}
					if ((isAllVisible || drawLastDivider) && isFirstRow(adapterPosition, spanCount)) {
						// The first row's opposite edge is the bottom when reversed; its bar is
						// drawn inside the item's bounds, ending at the bottom edge.
						final int bm = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int tm = bm - divider.getIntrinsicHeight();
						divider.setBounds(left, tm, right, bm);
						divider.draw(canvas);
					}
					readSpanInfo(parent, child, spanInfo);
					// Items that end their row skip the vertical bar, so none is drawn against the
					// list's right edge.
					if (endsRow(spanInfo.spanIndex, spanInfo.spanSize, spanCount))
						continue;
					// Vertical divider on the right edge
					final int vt = bounds.top + Math.round(ViewCompat.getTranslationY(child));
					final int vb = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					// The vertical bar fills the right offset reserved in getItemOffsets.
					final int vl = right - divider.getIntrinsicWidth();
					final int vr = right;
					divider.setBounds(vl, vt, vr, vb);
					divider.draw(canvas);
				}
				canvas.restore();
			} else {
				canvas.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();
				final boolean isAllVisible = childCount >= state.getItemCount();
				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final int adapterPosition = parent.getChildAdapterPosition(child);
					parent.getDecoratedBoundsWithMargins(child, bounds);
					final int left = bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
					// Not reversed, so the row-edge bar sits at the bottom inside the reserved
					// bottom offset.
					final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int top = bottom - divider.getIntrinsicHeight();
					if (isAllVisible || !isLastRow(adapterPosition, spanCount, itemCount)) {
						divider.setBounds(left, top, right, bottom);
						divider.draw(canvas);
					}
					if ((isAllVisible || drawLastDivider) && isFirstRow(adapterPosition, spanCount)) {
						final int tm = bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bm = tm + divider.getIntrinsicHeight();
						divider.setBounds(left, tm, right, bm);
						divider.draw(canvas);
					}
					readSpanInfo(parent, child, spanInfo);
					if (endsRow(spanInfo.spanIndex, spanInfo.spanSize, spanCount))
						continue;
					// Vertical divider on the right edge
					final int vt = bounds.top + Math.round(ViewCompat.getTranslationY(child));
					final int vb = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int vl = right - divider.getIntrinsicWidth();
					final int vr = right;
					divider.setBounds(vl, vt, vr, vb);
					divider.draw(canvas);
				}
				canvas.restore();
			}
		} else {
			// Horizontal reversed: every item gets a bar along its bottom edge, plus a vertical
			// bar on its left edge unless it is in the last column.
			if (reverseLayout) {
				canvas.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();
				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					parent.getDecoratedBoundsWithMargins(child, bounds);
					final int left = bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
					final int bm = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int tm = bm - divider.getIntrinsicHeight();
					divider.setBounds(left, tm, right, bm);
					divider.draw(canvas);
					final int adapterPosition = parent.getChildAdapterPosition(child);
					// Last-column items get no left bar, matching the zero left offset in
					// getItemOffsets.
					if (isLastRow(adapterPosition, spanCount, itemCount))
						continue;
					final int vt = bounds.top + Math.round(ViewCompat.getTranslationY(child));
					final int vb = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int vl = left;
					final int vr = left + divider.getIntrinsicWidth();
					divider.setBounds(vl, vt, vr, vb);
					divider.draw(canvas);
				}
				canvas.restore();
			} else {
				canvas.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();
				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final int adapterPosition = parent.getChildAdapterPosition(child);
					parent.getDecoratedBoundsWithMargins(child, bounds);
					final int left = bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
					final int bm = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int tm = bm - divider.getIntrinsicHeight();
					divider.setBounds(left, tm, right, bm);
					divider.draw(canvas);
					// The last column skips its right bar, matching the zero right offset in
					// getItemOffsets.
					if (isLastRow(adapterPosition, spanCount, itemCount))
						continue;
					final int vt = bounds.top + Math.round(ViewCompat.getTranslationY(child));
					final int vb = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int vl = right - divider.getIntrinsicWidth();
					final int vr = right;
					divider.setBounds(vl, vt, vr, vb);
					divider.draw(canvas);
				}
				canvas.restore();
			}
		}

	}

	/**
	 * Mutable holder refilled for each child; -1 means not yet read.
	 */
	static final class SpanInfo {
		public int spanSize = -1;
		public int spanIndex = -1;

		public SpanInfo() {
		}
	}

	/**
	 * Snapshot of the layout manager settings. The constructor fills it at once and throws for
	 * unsupported managers.
	 */
	static final class LayoutInfo {
		public int spanCount;
		public int orientation;
		public boolean reverseLayout;

		public LayoutInfo(RecyclerView parent) {
			readLayoutInfo(parent, this);
		}
	}
}
