/*
 * Small badge that shows a count, capped at "9+", on a background that XML can restyle. Each
 * constructor inflates layout_counter into this view and binds the text and its container. Only
 * the attribute constructors then call setAttrs, so a counter built in code keeps the layout's
 * default text size and background.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

import app.main.ButtonStyleable;

public class ACCounterLayout extends LinearLayout {

    private RelativeLayout counterLayout;
    private TextView counterText;

    public ACCounterLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ACCounterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        setAttrs(attrs);
    }

    public ACCounterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
        setAttrs(attrs);
    }

    protected void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_counter, this, true);
        bindViews();
    }

    protected void bindViews() {
        counterText = findViewById(R.id.counter_text_view);
        counterLayout = findViewById(R.id.counter_layout);
    }

    public void setCount(String count) {
        counterText.setText(count);
    }

    public void setCount(int count) {
        // Worked values: 5 shows "5" and 12 shows "9+". Zero and negatives pass through unchanged,
        // so -3 shows "-3".
        String value = "" + count;
        if (count > 9) value = "9+";
        setCount(value);
    }

    public void setAttrs(AttributeSet attrs) {
        // Two styleable arrays are read from the same attribute set, and both are recycled in
        // finally even if a lookup throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ButtonStyleable.g);
        TypedArray b = getContext().obtainStyledAttributes(attrs, ButtonStyleable.b);
        try {
            // The -1 default marks an absent size. Only a positive size is applied, and it is set
            // in raw pixels so it is not scaled a second time.
            int textSize = a.getDimensionPixelSize(8, -1);
            if (textSize > 0) {
                counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // The background is replaced only when index 0 has a value; otherwise the layout's own
            // background stays.
            if (b.hasValue(0)) {
                Drawable date = b.getDrawable(0);
                counterLayout.setBackground(date);
            }
        } finally {
            a.recycle();
            b.recycle();
        }
    }
}
