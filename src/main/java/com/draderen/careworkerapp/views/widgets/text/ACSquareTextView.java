/*
 * A text view that measures normally and then grows its shorter side so that it is square.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.util.AttributeSet;

public class ACSquareTextView extends ACTextView {

    public ACSquareTextView(Context context) {
        super(context);
    }

    public ACSquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACSquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the larger side; for example, a measured 120 by 40 becomes 120 by 120.
        int max = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(max, max);
    }
}
