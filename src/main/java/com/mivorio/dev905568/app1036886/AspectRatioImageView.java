package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that sizes itself from its drawable's aspect ratio, optionally capped by a fraction of
 * a named ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean matchHeight;
    private final double heightRatio;
    private final boolean matchWidth;
    private final int ratioViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, ViewAttributes.Styleable.AspectRatioImageView, defStyleAttr, 0);
        // Attribute 0 is a bit flag: 1 matches width, 2 matches height, 3 means both.
        this.matchWidth = (array.getInt(0, 0) & 1) == 1;
        this.matchHeight = (array.getInt(0, 0) & 2) == 2;
        // -1 means no ancestor cap is applied.
        this.ratioViewId = array.getResourceId(2, -1);
        this.widthRatio = (double) array.getFloat(3, 1.0f);
        this.heightRatio = (double) array.getFloat(1, 1.0f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double maxDimensionForWidth;
        double maxDimensionForHeight;
        double maxDimension;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int calculatedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int calculatedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        // Content size excludes padding; padding is added back when the final specs are built.
        double calculatedWidth2 = (double) (MeasureSpec.getSize(widthMeasureSpec) - widthPadding);
        double calculatedHeight2 = (double) (MeasureSpec.getSize(heightMeasureSpec) - heightPadding);
        // The ancestor cap is skipped with no id, or when both ratios are 1.0.
        if (!(this.ratioViewId == -1 || (this.widthRatio == 1.0d && this.heightRatio == 1.0d))) {
            // Limit the available size by the size of the ancestor with the configured id.
            for (ViewParent parent = getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
                View ratioView = (View) parent;
                if (ratioView.getId() == this.ratioViewId) {
                    ViewGroup.LayoutParams ratioViewLayoutParams = ratioView.getLayoutParams();
                    if (ratioViewLayoutParams != null) {
                        // A fixed positive layout width wins over the measured width. Example:
                        // width 400, ratio 0.5, padding 20 gives a cap of 180.
                        maxDimensionForWidth = (((double) (ratioViewLayoutParams.width > 0 ? ratioViewLayoutParams.width : ratioView.getMeasuredWidth())) * this.widthRatio) - ((double) widthPadding);
                        if (ratioViewLayoutParams.height > 0) {
                            maxDimensionForHeight = (((double) ratioViewLayoutParams.height) * this.heightRatio) - ((double) heightPadding);
                        } else {
                            maxDimensionForHeight = (((double) ratioView.getMeasuredHeight()) * this.heightRatio) - ((double) heightPadding);
                        }
                        // A non-positive cap, e.g. ancestor not yet measured, is ignored rather
                        // than shrinking to zero.
                        if (maxDimensionForWidth > 0.0d && calculatedWidth2 > maxDimensionForWidth) {
                            calculatedWidth2 = maxDimensionForWidth;
                        }
                        if (maxDimensionForHeight > 0.0d && calculatedHeight2 > maxDimensionForHeight) {
                            calculatedHeight2 = maxDimensionForHeight;
                        }
                    }
                    // Stop at the first ancestor with the id, even when it has no layout params.
                    break;
                }
            }
        }
        Drawable d = getDrawable();
        if (d != null) {
            double dWidth;
            double dHeight;
            if (this.matchWidth && this.matchHeight) {
                dWidth = (double) d.getIntrinsicWidth();
                dHeight = (double) d.getIntrinsicHeight();
                // Drawables with no intrinsic size, such as colors, fall back to normal measuring.
                if (dWidth <= 0.0d || dHeight <= 0.0d) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Scale to fit inside both bounds. Example: 300x300 content, 200x100 drawable
                // gives min(1.5, 3) = 1.5, so 300x150.
                maxDimension = Math.min(Math.abs(calculatedWidth2 / dWidth), Math.abs(calculatedHeight2 / dHeight));
                // 1073741824 is MeasureSpec.EXACTLY; adding 0.5 before the int cast rounds to
                // nearest.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((dWidth * maxDimension) + 0.5d)) + widthPadding, 1073741824), MeasureSpec.makeMeasureSpec(((int) ((dHeight * maxDimension) + 0.5d)) + heightPadding, 1073741824));
                return;
            } else if (this.matchWidth) {
                dWidth = (double) d.getIntrinsicWidth();
                if (dWidth > 0.0d) {
                    // Height follows width. Example: width 300, drawable 200x100 gives a height of
                    // 150 plus padding.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (0.5d + calculatedWidth2 * d.getIntrinsicHeight() / dWidth)) + heightPadding, 1073741824));
                    return;
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (this.matchHeight) {
                maxDimension = (double) d.getIntrinsicHeight();
                if (maxDimension > 0.0d) {
                    // Width follows height using the intrinsic width-to-height ratio.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (0.5d + calculatedHeight2 * d.getIntrinsicWidth() / maxDimension)) + widthPadding, 1073741824), heightMeasureSpec);
                    return;
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
