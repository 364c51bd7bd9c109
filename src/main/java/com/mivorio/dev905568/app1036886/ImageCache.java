package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's image cache, shared by the photo index and the photo viewer. Entries are keyed by
 * asset path and weighed by their bitmaps' size, up to an eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Must stay in the limit's unit, kilobytes; a bitmap under 1 KB weighs 0.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache() {
    }

    /**
     * The context is not used; every caller shares one instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Each miss runs the given task, and an AsyncTask runs only once, so callers pass a
            // fresh task per lookup.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
