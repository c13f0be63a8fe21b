/*
 * One pager page, built from its arguments bundle: asset path, title, caption text and whether the
 * caption starts shown. newInstance hands it the host's shared ImageLoader through a field,
 * outside the bundle. onCreateView falls back to a loader of its own when that field is empty. The
 * caption view is kept so that the host can switch it later through setCaptionVisible, with or
 * without a fade.
 */
package com.mivorio.dev623845.app681414;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String SHOW_CAPTION = "show_caption";

    private ImageLoader imageLoader;
    private TextView caption;

    static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
                                           final boolean showCaption, final ImageLoader imageLoader) {
        final Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(SHOW_CAPTION, showCaption);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader lives only in this field, not in the arguments, so a fragment the system
        // recreates starts without one.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // a page restored by the pager after recreation has no loader yet
        if (imageLoader == null) {
            imageLoader = ImageLoader.with(getActivity());
        }
        // Loading is asynchronous through Glide; the view is returned before the photo appears.
        imageLoader.loadAsset(args.getString(ASSET_PATH), photo);
        // Long-pressing the photo opens a context menu; ContentTest uses it for setting the
        // wallpaper.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        caption = (TextView) view.findViewById(R.id.photo_caption);
        caption.setText(args.getString(CAPTION));
        // The starting visibility comes only from the bundle. A page restored from its saved
        // arguments therefore shows the state it was created with until the host calls
        // setCaptionVisible; ContentTest shows page 0 coming back this way.
        caption.setVisibility(args.getBoolean(SHOW_CAPTION) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the caption of a page that has its view; animate fades it, for the page
     * in view.
     */
    void setCaptionVisible(final boolean visible, final boolean animate) {
        // caption stays null until onCreateView has run, so a call on a page whose view was never
        // built does nothing.
        if (caption != null) {
            if (animate) {
                // Only the fade is chosen by visible; the visibility itself is set right after,
                // whether or not it animates.
                caption.startAnimation(AnimationUtils.loadAnimation(caption.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
