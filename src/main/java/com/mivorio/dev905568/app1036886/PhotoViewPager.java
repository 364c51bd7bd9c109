/*
 * A ViewPager with one extra package-visible field, activeView, which this class itself never sets
 * or reads.
 */
package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
