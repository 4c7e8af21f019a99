package com.mivorio.dev680484.app767226;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: an asset photo with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_SOURCE = "source";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private PhotoViewerSettings settings;
	private View captions;

	public static PhotoViewerFragment newInstance(String source, String title, String caption,
			boolean captionsVisible, PhotoViewerSettings settings) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SOURCE, source);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.settings = settings;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A page that the pager restores after its activity was recreated gets the shared settings.
		if (settings == null) {
			settings = PhotoViewerSettings.getInstance(inflater.getContext());
		}
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

		((ImageView) view.findViewById(R.id.photo)).setImageBitmap(
				ImageLoader.decodeAsset(inflater.getContext(), args.getString(ARG_SOURCE), settings.photoSize));
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));

		captions = view.findViewById(R.id.photo_captions);
		captions.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
		// A long press on the page opens the viewer's photo menu.
		getActivity().registerForContextMenu(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captions = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. The state is kept in
	 * the arguments, so the page keeps it when it is built again.
	 */
	public void setCaptionsVisible(final boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		final View view = captions;
		if (view == null) {
			return;
		}
		ViewCompat.animate(view).cancel();
		if (!animate) {
			view.setAlpha(1f);
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			return;
		}
		if (visible && view.getVisibility() != View.VISIBLE) {
			view.setAlpha(0f);
			view.setVisibility(View.VISIBLE);
		}
		ViewCompat.animate(view).alpha(visible ? 1f : 0f).setDuration(settings.captionFadeMillis)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						view.setAlpha(1f);
						view.setVisibility(visible ? View.VISIBLE : View.GONE);
					}
				});
	}
}
