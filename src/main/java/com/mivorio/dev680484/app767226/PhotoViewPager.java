package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. activePhotoView is the photo view of the page in front; it is dropped when
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {

	View activePhotoView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
