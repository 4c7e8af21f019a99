/*
 * An ImageView that sizes itself to keep its drawable's proportions, with an optional cap taken
 * from a fraction of a chosen ancestor's size. The constructor reads the fit mode, ancestor id and
 * ratios from XML attributes once, into final fields. onMeasure first shrinks the available
 * content size to the ancestor cap. It then builds EXACTLY specs that keep the drawable's aspect
 * ratio on the enabled axes, and in every other case hands the incoming specs to ImageView
 * unchanged.
 */
package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

@SuppressWarnings("WeakerAccess")
public class AspectRatioImageView extends ImageView {

  private final boolean fitWidth;
  private final boolean fitHeight;
  private final int    parentId;
  private final double widthRatio;
  private final double heightRatio;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    // Passes 0 for defStyleAttr, so no default style attribute is applied.
    this(context, attrs,0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(
        attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
    // aspectFit is a bit set: bit 1 turns on fitWidth and bit 2 turns on fitHeight. Both bits
    // may be set together.
    fitWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 1) == 1;
    fitHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 2) == 2;
    // NO_ID means no ancestor cap. Both ratios default to 1.
    parentId = a.getResourceId(R.styleable.AspectRatioImageView_aspectParent, View.NO_ID);
    widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1);
    heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1);
    // Recycled only after every value has been copied into fields; the TypedArray must not be read
    // after this.
    a.recycle();
  }

  @ Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int xPadding = getPaddingLeft() + getPaddingRight();
    int yPadding = getPaddingTop() + getPaddingBottom();
    // The sizes are content sizes, with padding removed; padding is added back when the final
    // specs are built.
    double desiredWidth = MeasureSpec.getSize(widthMeasureSpec) - xPadding;
    double desiredHeight = MeasureSpec.getSize(heightMeasureSpec) - yPadding;
    // The cap is skipped when both ratios are 1, even if an ancestor id is set.
    if (parentId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
      // Stops at the first ancestor whose id matches. If none matches, the sizes stay as the specs
      // gave them. The walk ends at the first parent that is no view, such as the window root.
      for (ViewParent vp = getParent(); vp instanceof View; vp = vp.getParent()) {
        View p = (View) vp;
        if (p.getId() != parentId) continue;
        ViewGroup.LayoutParams params = p.getLayoutParams();
        if (null != params) {
          double desiredParentWidth;
          // Only a fixed pixel size is used directly; MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall
          // back to the ancestor's last measured width.
          if (params.width > 0) {
            desiredParentWidth = params.width;
          } else {
            desiredParentWidth = p.getMeasuredWidth();
          }
          // Example: an ancestor 1000 px wide, widthRatio 0.5 and 20 px of horizontal padding give
          // maxWidth 480.
          double maxWidth = desiredParentWidth * widthRatio - xPadding;

          double desiredParentHeight;
          if (params.height > 0) {
            desiredParentHeight = params.height;
          } else {
            desiredParentHeight = p.getMeasuredHeight();
          }
          double maxHeight = desiredParentHeight * heightRatio - yPadding;

          // A non-positive cap is ignored, so an ancestor that has not been measured yet does not
          // shrink the view to nothing.
          if (maxWidth > 0 && desiredWidth > maxWidth) {
            desiredWidth = maxWidth;
          }
          if (maxHeight > 0 && desiredHeight > maxHeight) {
            desiredHeight = maxHeight;
          }
        }
        break;
      }
    }

    Drawable d = getDrawable();

    if (d != null) {
      if (fitWidth && fitHeight) {
        double intrinsicWidth = d.getIntrinsicWidth();
        double intrinsicHeight = d.getIntrinsicHeight();

        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
          // Takes the smaller scale so the image fits both ways. Example: 400x300 available and a
          // 200x200 drawable give scales 2 and 1.5, so content is 300x300. abs keeps the scale
          // non-negative when padding exceeds the spec size.
          double ratio = Math.min(Math.abs(desiredWidth / intrinsicWidth), Math.abs(desiredHeight / intrinsicHeight));
          intrinsicWidth *= ratio;
          intrinsicHeight *= ratio;
          // Adding 0.5 before the int cast rounds to the nearest pixel.
          super.onMeasure(
              MeasureSpec.makeMeasureSpec((int)(intrinsicWidth + 0.5) + xPadding, MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec((int)(intrinsicHeight + 0.5) + yPadding, MeasureSpec.EXACTLY));
        } else {
          // Drawables that report no intrinsic size (-1) are measured the normal way.
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
      } else if (fitWidth) {
        double intrinsicWidth = d.getIntrinsicWidth();

        if (intrinsicWidth > 0) {
          double intrinsicHeight = d.getIntrinsicHeight();
          // Example: a 300 px width and a 600x400 drawable give height 200; the width spec is
          // passed on unchanged.
          desiredHeight = desiredWidth * intrinsicHeight / intrinsicWidth;
          super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(desiredHeight + 0.5) + yPadding, MeasureSpec.EXACTLY));
        } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
      } else if (fitHeight) {
        double intrinsicHeight = d.getIntrinsicHeight();

        if (intrinsicHeight > 0) {
          double intrinsicWidth = d.getIntrinsicWidth();
          desiredWidth = desiredHeight * intrinsicWidth / intrinsicHeight;
          super.onMeasure(MeasureSpec.makeMeasureSpec((int)(desiredWidth + 0.5) + xPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
      } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
