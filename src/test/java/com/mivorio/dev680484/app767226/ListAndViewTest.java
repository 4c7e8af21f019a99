/*
 * Exercises the list helpers and custom views on views attached to a plain activity under
 * Robolectric native graphics. Each list test builds a RecyclerView through list(), which sets the
 * layout manager, an optional decoration and a fixed-size adapter. It then attaches the list at
 * 300 by 400 px and idles the main looper so that a layout pass runs. offsets() then reads each
 * item's decoration insets. The view tests measure, bind or draw views directly and check sizes or
 * pixel colours.
 */
package com.mivorio.dev680484.app767226;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The list helpers and the views: decorations, the column grid, the detaching list, the aspect
 * ratio image, the checkbox preference and the menu tint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListAndViewTest {

	private Activity activity;
	private FrameLayout root;

	@Before
	public void setUp() {
		// A bare activity with a FrameLayout root gives the views a window to attach to, which
		// layout, drawing and detaching need.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	/**
	 * Each item is a blank 50 by 50 px view, and binding does nothing, so only sizes and positions
	 * matter.
	 */
	private static final class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		final int count;

		Items(int count) {
			this.count = count;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = new View(parent.getContext());
			view.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		}

		@Override
		public int getItemCount() {
			return count;
		}
	}

	/** A list of count items in the activity, laid out once. */
	private RecyclerView list(RecyclerView list, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration, int count) {
		list.setLayoutManager(manager);
		if (decoration != null) {
			list.addItemDecoration(decoration);
		}
		list.setAdapter(new Items(count));
		// Every list gets the same 300 by 400 px, so pixel positions in the draw checks are fixed.
		root.addView(list, new FrameLayout.LayoutParams(300, 400));
		// Idling runs the layout pass that the attach scheduled, so the children and their offsets
		// exist on return.
		ShadowLooper.idleMainLooper();
		return list;
	}

	/**
	 * The inset widths on each side of the item, read as left, top, right and bottom.
	 */
	private static Rect offsets(RecyclerView list, int position) {
		RecyclerView.LayoutManager lm = list.getLayoutManager();
		View child = list.findViewHolderForAdapterPosition(position).itemView;
		return new Rect(lm.getLeftDecorationWidth(child), lm.getTopDecorationHeight(child),
				lm.getRightDecorationWidth(child), lm.getBottomDecorationHeight(child));
	}

	@Test
	public void paddingPutsHalfTheMarginOnEachItemAndOnTheListEdge() {
		RecyclerView grid = list(new RecyclerView(activity), new GridLayoutManager(activity, 2),
				new PaddingItemDecoration(activity, 8f), 3);

		// A margin of 8 becomes 4 on every side of the item, plus 4 of list padding, so outer
		// edges also total 8.
		assertEquals(new Rect(4, 4, 4, 4), offsets(grid, 0));
		assertEquals(4, grid.getPaddingLeft());
		assertEquals(4, grid.getPaddingBottom());
		// With clipToPadding off, items can scroll into the padding and are not cut off at it.
		assertEquals(false, grid.getClipToPadding());
	}

	@Test
	public void dividersTakeTheirSideByOrientationDirectionAndRow() {
		// The theme's list divider sets the expected widths. w is a vertical divider beside an
		// item, and h is a horizontal one below it.
		Drawable divider = activity.obtainStyledAttributes(new int[]{android.R.attr.listDivider}).getDrawable(0);
		int w = divider.getIntrinsicWidth();
		int h = divider.getIntrinsicHeight();

		RecyclerView vertical = list(new RecyclerView(activity), new GridLayoutManager(activity, 2),
				new DividerItemDecoration(activity), 3);
		// In the two-column grid, item 2 opens the second row, so it has a divider to its right
		// and below it.
		assertEquals(new Rect(0, 0, w, h), offsets(vertical, 2));
		RecyclerView reversed = list(new RecyclerView(activity), new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true),
				new DividerItemDecoration(activity), 3);
		// Reversed layout moves the row divider from the bottom to the top.
		assertEquals(new Rect(0, h, w, 0), offsets(reversed, 0));

		// Sideways, the last row of the span has no divider beside it.
		RecyclerView sideways = list(new RecyclerView(activity), new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL),
				new DividerItemDecoration(activity), 3);
		assertEquals(new Rect(0, 0, w, h), offsets(sideways, 1));
		assertEquals(new Rect(0, 0, 0, h), offsets(sideways, 2));
		RecyclerView sidewaysReversed = list(new RecyclerView(activity), new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true),
				new DividerItemDecoration(activity), 2);
		// Reversed sideways, the divider beside the first item moves to its left, and the last
		// item still has none beside it.
		assertEquals(new Rect(w, 0, 0, h), offsets(sidewaysReversed, 0));
		assertEquals(new Rect(0, 0, 0, h), offsets(sidewaysReversed, 1));

		// Drawn: below each item, and right of an item that does not end its row.
		Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		vertical.draw(new Canvas(bitmap));
		// Items are 50 px wide in 150 px columns. (25,25) lies inside item 0, (25,50) just below
		// it and (50,25) just right of it. Item 1 spans x 150 to 200, so (175,50) lies below it,
		// while (200,25) has nothing drawn because that item ends the row.
		assertEquals(0, bitmap.getPixel(25, 25));
		assertNotEquals(0, bitmap.getPixel(25, 50));
		assertNotEquals(0, bitmap.getPixel(50, 25));
		assertNotEquals(0, bitmap.getPixel(175, 50));
		assertEquals(0, bitmap.getPixel(200, 25));

		try {
			// A layout manager that is neither linear, grid nor staggered. Measuring its child
			// asks the decoration for offsets, and the decoration then throws
			// UnsupportedOperationException.
			list(new RecyclerView(activity), new RecyclerView.LayoutManager() {
				@Override
				public RecyclerView.LayoutParams generateDefaultLayoutParams() {
					return new RecyclerView.LayoutParams(50, 50);
				}

				@Override
				public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
					View child = recycler.getViewForPosition(0);
					addView(child);
					measureChildWithMargins(child, 0, 0);
				}
			}, new DividerItemDecoration(activity), 1);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void columnsNearTheBaseWidthOnceTheListHasAWidth() {
		// The base width here is 320 px: two columns of 160 px; 640 px take four of them.
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		RecyclerView grid = new RecyclerView(activity);
		grid.setLayoutManager(manager);
		root.addView(grid, new FrameLayout.LayoutParams(640, 400));
		// Before any layout pass, the count given to the constructor still stands.
		assertEquals(2, manager.getSpanCount());
		ShadowLooper.idleMainLooper();
		assertEquals(4, manager.getSpanCount());

		// Attached again, the list keeps the count that its width takes.
		root.removeView(grid);
		root.addView(grid);
		ShadowLooper.idleMainLooper();
		assertEquals(4, manager.getSpanCount());
	}

	@Test
	public void theDetachingListDropsItsAdapterWhenDetached() {
		RecyclerView list = list(new DetachingRecyclerView(activity), new LinearLayoutManager(activity), null, 3);
		assertNotNull(list.getAdapter());
		// Removing the list detaches it from the window, and that clears the adapter.
		root.removeView(list);
		assertNull(list.getAdapter());
	}

	@Test
	public void theAspectRatioImageSizesItselfFromItsDrawable() {
		View page = activity.getLayoutInflater().inflate(R.layout.photo_viewer_page, root, false);
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		photo.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);

		photo.measure(exactly300, exactly300);
		assertEquals(300, photo.getMeasuredWidth());
		// The 200 by 100 bitmap has a 2:1 ratio, so an exact width of 300 gives a height of 150.
		assertEquals(150, photo.getMeasuredHeight());

		// Capped by an ancestor: half of its 400 px, less the padding.
		AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectFit, "width")
				.addAttribute(R.attr.aspectParent, "@android:id/content")
				.addAttribute(R.attr.aspectWidthRatio, "0.5")
				.build());
		capped.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		capped.setPadding(10, 0, 10, 0);
		FrameLayout ancestor = new FrameLayout(activity);
		// The ancestor must carry the id named by aspectParent. Its 400 px layout width is the
		// size that the cap reads.
		ancestor.setId(android.R.id.content);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
		LinearLayout parent = new LinearLayout(activity);
		ancestor.addView(parent);
		parent.addView(capped);
		capped.measure(exactly300, exactly300);
		assertEquals(300, capped.getMeasuredWidth());
		// Half of 400 is 200, and 20 px of side padding leaves 180 for the image. At 2:1 that
		// gives a height of 90, while the width keeps the exact 300.
		assertEquals(90, capped.getMeasuredHeight());

		// No ancestor on screen carries the id: the walk ends at the window and the specs stand.
		AspectRatioImageView unmatched = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectParent, "@id/photo")
				.addAttribute(R.attr.aspectWidthRatio, "0.5")
				.build());
		// Attached under the root, the search for @id/photo climbs to the window and finds no
		// ancestor with that id.
		root.addView(unmatched);
		unmatched.measure(exactly300, exactly300);
		assertEquals(300, unmatched.getMeasuredWidth());
	}

	@Test
	public void theCheckboxPreferenceTitleWraps() {
		LinearLayout item = new LinearLayout(activity);
		TextView title = new TextView(activity);
		title.setId(android.R.id.title);
		title.setSingleLine(true);
		item.addView(title);

		// Binding lifts the title's single-line limit, so a long title wraps onto any number of
		// lines.
		new CustomCheckboxPreference(activity).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(item));
		assertEquals(Integer.MAX_VALUE, title.getMaxLines());
	}

	/**
	 * Draws the icon at 24 by 24 px and samples the pixel at (9,8), which the share icon paints.
	 */
	private static int centre(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 24, 24);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(9, 8);
	}

	@Test
	public void theMenuTintColoursOnlyThatItemsIcon() {
		RoboMenuItem item = new RoboMenuItem(R.id.share);
		item.setIcon(R.drawable.ic_share_black_24dp);

		MenuItemTinter.tintIcon(item, Color.RED);
		assertEquals(Color.RED, centre(item.getIcon()));
		// A fresh copy of the same drawable is still black, so the tint reached only this item's
		// icon.
		assertEquals(Color.BLACK, centre(activity.getResources().getDrawable(R.drawable.ic_share_black_24dp)));

		// A null item and an item without an icon are both passed over, and the plain item keeps
		// no icon.
		MenuItemTinter.tintIcon(null, Color.RED);
		RoboMenuItem plain = new RoboMenuItem(R.id.captions);
		MenuItemTinter.tintIcon(plain, Color.RED);
		assertNull(plain.getIcon());
	}
}
