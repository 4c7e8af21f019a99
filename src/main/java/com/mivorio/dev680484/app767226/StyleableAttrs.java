package com.mivorio.dev680484.app767226;

final class StyleableAttrs {

	static final class ViewStyleables {
		/**
		 * 0 aspectFit (flags: 1 width, 2 height), 1 aspectHeightRatio, 2 aspectParent (an
		 * ancestor's id), 3 aspectWidthRatio.
		 */
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
