/*
 * Sizes an ImageView so its content keeps the drawable's aspect ratio. It can optionally cap the
 * available space at a fraction of a chosen ancestor's size. The constructor reads the match
 * flags, the ancestor id and the two ratios from XML attributes once. onMeasure first works out
 * the content area: the spec size minus padding, lowered by the ancestor cap when one applies. It
 * then turns one or both sides into EXACTLY specs derived from the drawable's intrinsic size.
 * Whenever a needed intrinsic size is missing, or no match flag is set, it defers to ImageView's
 * own measuring.
 */
package com.mivorio.dev905568.app1036886;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean matchHeight;
    /**
     * Multiplies the ancestor's height when the cap is computed; it defaults to 1.0, as does
     * widthRatio.
     */
    private final double heightRatio;
    private final boolean matchWidth;
    private final int ratioViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // aspectMatch is a bit flag: 1 matches width, 2 matches height, 3 means both.
        this.matchWidth = (array.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 1) == 1;
        this.matchHeight = (array.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 2) == 2;
        // NO_ID means no ancestor cap is applied.
        this.ratioViewId = array.getResourceId(R.styleable.AspectRatioImageView_ratioViewId, View.NO_ID);
        this.widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double maxDimensionForWidth;
        double maxDimensionForHeight;
        double scale;
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        // This is the content area only, with padding removed, and it can go negative when padding
        // exceeds the spec size. Padding is added back when the new specs are built.
        double calculatedWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
        double calculatedHeight = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;
        // The cap is skipped when no ancestor id is set or both ratios are 1.0. Example:
        // widthRatio 0.5, ancestor layout width 800 and padding 20 gives a maximum content width
        // of 0.5 * 800 - 20 = 380.
        if (!(this.ratioViewId == View.NO_ID || (this.widthRatio == 1.0d && this.heightRatio == 1.0d))) {
            // Limit the available size by the size of the ancestor with the configured id.
            for (ViewParent parent = getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
                View ratioView = (View) parent;
                if (ratioView.getId() == this.ratioViewId) {
                    ViewGroup.LayoutParams ratioViewLayoutParams = ratioView.getLayoutParams();
                    if (ratioViewLayoutParams != null) {
                        // A positive layout width is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative constants, so in those cases the ancestor's
                        // measured width is used instead.
                        maxDimensionForWidth = ((ratioViewLayoutParams.width > 0 ? ratioViewLayoutParams.width : ratioView.getMeasuredWidth()) * this.widthRatio) - widthPadding;
                        if (ratioViewLayoutParams.height > 0) {
                            maxDimensionForHeight = (ratioViewLayoutParams.height * this.heightRatio) - heightPadding;
                        } else {
                            maxDimensionForHeight = (ratioView.getMeasuredHeight() * this.heightRatio) - heightPadding;
                        }
                        // The cap only ever lowers the size, and a non-positive maximum, such as
                        // from an ancestor measured as 0, leaves the size unchanged.
                        if (maxDimensionForWidth > 0.0d && calculatedWidth > maxDimensionForWidth) {
                            calculatedWidth = maxDimensionForWidth;
                        }
                        if (maxDimensionForHeight > 0.0d && calculatedHeight > maxDimensionForHeight) {
                            calculatedHeight = maxDimensionForHeight;
                        }
                    }
                    // Only the nearest ancestor with the id is used; if none matches, the loop
                    // ends when the parent is no longer a View.
                    break;
                }
            }
        }
        Drawable d = getDrawable();
        if (d != null) {
            double dWidth;
            double dHeight;
            // Fits the drawable inside the available box without distortion. Example: an available
            // area of 300x400 and a 100x50 drawable give scales 3 and 8. The smaller scale, 3,
            // wins, so the result is 300x150 plus padding, both as EXACTLY.
            if (this.matchWidth && this.matchHeight) {
                dWidth = d.getIntrinsicWidth();
                dHeight = d.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1, so the scale cannot be computed.
                if (dWidth <= 0.0d || dHeight <= 0.0d) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Math.abs keeps the scale positive when padding made the available size negative.
                scale = Math.min(Math.abs(calculatedWidth / dWidth), Math.abs(calculatedHeight / dHeight));
                // Adding 0.5 before the int cast rounds to nearest.
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((dWidth * scale) + 0.5d)) + widthPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((dHeight * scale) + 0.5d)) + heightPadding, MeasureSpec.EXACTLY));
                return;
            } else if (this.matchWidth) {
                dWidth = d.getIntrinsicWidth();
                if (dWidth > 0.0d) {
                    // The width spec is passed through unchanged, and the height follows the
                    // drawable's ratio. Example: a content width of 300 and a 200x100 drawable
                    // give a height of 150 plus padding.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (0.5d + calculatedWidth * d.getIntrinsicHeight() / dWidth)) + heightPadding, MeasureSpec.EXACTLY));
                    return;
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (this.matchHeight) {
                dHeight = d.getIntrinsicHeight();
                if (dHeight > 0.0d) {
                    // Mirror of the width case: the height spec is kept, and the width becomes
                    // content height * intrinsic width / intrinsic height.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (0.5d + calculatedHeight * d.getIntrinsicWidth() / dHeight)) + widthPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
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
