package com.mivorio.dev905568.app1036886;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup applied to every image load in the app.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder build) {
        // Decodes with full 32-bit colour, giving higher quality at more memory per image.
        build.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
