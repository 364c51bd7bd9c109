package com.mivorio.dev905568.app1036886;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread and caches it. The view gets the image only while
 * its tag still names that path, so a recycled view is not given another entry's image.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            // Runs off the main thread; only the view's context and resources are read here.
            InputStream in = imageView.getContext().getAssets().open(assetPath);
            try {
                // decodeStream gives null for data it cannot decode; onPostExecute then drops the
                // result.
                return new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                // Closed in finally, so a failed decode still releases the asset stream.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset leaves the view as it was and caches nothing.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null || drawable.getBitmap() == null) {
            return;
        }
        // Cached even when the view has moved to another path, so the next bind of this path finds
        // it.
        ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag marks the image as delivered; the next load for this view does not match
            // it.
            imageView.setTag(null);
        }
    }
}
