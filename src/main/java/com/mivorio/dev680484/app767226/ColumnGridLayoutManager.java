/*
 * A GridLayoutManager that, on attach, may raise its span count so each column comes close to a
 * base width. computeSpanCount reads the RecyclerView through a weak reference that is set on
 * attach and cleared on detach. If the view has no width yet, it registers a one-shot global
 * layout listener that repeats the computation after layout. Every result goes through
 * setSpanCount, which copies it into the spanCount field.
 */
package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ColumnGridLayoutManager extends GridLayoutManager {

  protected int                       spanCount;
  // The count the grid was made with. Each recomputation starts from it, not from a raised count.
  protected final int                 baseSpanCount;
  // Weak, so the manager does not keep a detached RecyclerView reachable.
  protected WeakReference<RecyclerView> recyclerViewRef = null;

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    baseSpanCount = spanCount;
    // Starts empty, so computeSpanCount returns its input unchanged until attach.
    recyclerViewRef = new WeakReference<RecyclerView>(null);
  }

  protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

        // The listener removes itself first so it runs once; the method was renamed in API 16,
        // hence the version check.
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {

        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      GridLayoutManager grid = (GridLayoutManager)recyclerView.getLayoutManager();
      // Casts the view's current manager and recomputes from baseSpanCount, now that the width is
      // known.
      grid.setSpanCount(computeSpanCount(baseSpanCount));
    }
  }

  protected final int computeSpanCount(int spanCount) {
    RecyclerView recyclerView = recyclerViewRef.get();
    if (recyclerView == null) {
      return spanCount;
    }
    // Width 0 means no layout yet; the input count is kept until the listener fires.
    if (recyclerView.getWidth() == 0) {
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
      return spanCount;
    }
    Context context = recyclerView.getContext();
    if (DeviceUtils.useAdaptiveColumns(context)) {
      int width = recyclerView.getWidth();
      int baseWidth = DeviceUtils.getBaseWidth(context);
      // The target column width is the base width split over the count the grid was made with.
      int columnWidth = baseWidth / spanCount;
      int bestDiff = Integer.MAX_VALUE;
      int lastDiff = Integer.MAX_VALUE;
      int result = spanCount;
      // Try up to 9 larger column counts; stop once the column width drifts further away.
      for (int i = 0; i < 9; i++) {
        int n = spanCount + i;
        // Integer division. Example: width 1080, base width 360, spanCount 2 give column width
        // 180. n=2..6 give diffs 360, 180, 90, 36, 0; n=7 gives 26, which is larger than the last
        // diff, so the loop stops with 6. The result is never below spanCount.
        int diff = Math.abs(width / n - columnWidth);
        if (diff < bestDiff) {
          bestDiff = diff;
          result = n;
        } else if (diff > lastDiff) {
          break;
        }
        lastDiff = diff;
      }
      spanCount = result;
    }

    return spanCount;
  }

  @Override public void onAttachedToWindow(@SuppressWarnings("NullableProblems") RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerViewRef = new WeakReference<RecyclerView>(view);
    setSpanCount(computeSpanCount(baseSpanCount));
  }

  @Override public void onDetachedFromWindow(@SuppressWarnings("NullableProblems") RecyclerView view, @SuppressWarnings("NullableProblems") RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerViewRef = new WeakReference<RecyclerView>(null);
  }

  @Override public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    // Keeps the field equal to the last count set.
    this.spanCount = spanCount;
  }

}
