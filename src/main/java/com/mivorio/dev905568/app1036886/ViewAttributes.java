package com.mivorio.dev905568.app1036886;

/**
 * The attribute sets that the app's own views read.
 */
final class ViewAttributes {
    private ViewAttributes() {
    }

    static final class Styleable {
        /**
         * In index order: aspectMatch, heightRatio, ratioViewId, widthRatio (res/values/attrs.xml).
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
