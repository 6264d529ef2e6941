/*
 * An image view that always takes its height from its measured width, so it is square.
 */
package com.ellaro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set the width and height to the same values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // ImageView measures first, then only the height is overridden. For example, a 300px-wide
        // result becomes 300 by 300 whatever height the parent offered.
        int widthSize = getMeasuredWidth();
        setMeasuredDimension(widthSize, widthSize);
    }
}
