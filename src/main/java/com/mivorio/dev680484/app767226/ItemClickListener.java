/*
 * The callback that passes a tapped list item's position on to the screen.
 */
package com.mivorio.dev680484.app767226;

public interface ItemClickListener {
	void openContent(int position);
}
