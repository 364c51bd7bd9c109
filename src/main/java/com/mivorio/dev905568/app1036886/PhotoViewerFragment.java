package com.mivorio.dev905568.app1036886;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it. Long-pressing the
 * photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the bundle outlives the fragment instance when the pager recreates pages.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible,
            ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Kept in a field, not the arguments, so a recreated page starts without it.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Not attached here; the container adds the returned view itself.
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Not animated, so a rebuilt page shows the saved caption state at once.
        setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        // A page restored by the pager was not made by newInstance, so it has no image cache yet.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Tagged before the lookup, because the load task sets the image only while the tag still
        // names this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getBitmap(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Cleared as the load task does, so a null tag always means the image is shown.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animated. The state is kept in the
     * arguments, so a page whose view is made later starts with it.
     */
    public void setCaptionVisible(final boolean visible, boolean animated) {
        // Stored first, even with no view yet, so onCreateView starts from it.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Before onCreateView there is no panel, so only the argument changes.
        if (captionPanel == null) {
            return;
        }
        // A cancelled fade does not run its end action, so an earlier fade cannot undo this call.
        captionPanel.animate().cancel();
        if (!animated) {
            // Full alpha, in case a cancelled fade left it partway.
            captionPanel.setAlpha(1f);
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        if (visible) {
            // A fade-in starts from transparent, and a hidden panel must be made visible before it
            // can fade.
            captionPanel.setAlpha(0f);
            captionPanel.setVisibility(View.VISIBLE);
        }
        captionPanel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Back at alpha 1 so a later unanimated show is not invisible; a faded-out panel
                // ends GONE.
                captionPanel.setAlpha(1f);
                captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
