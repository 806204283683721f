/*
 * Key/value row on the vertical layout with both text views found eagerly in initViews(), after
 * the base class inflates the layout. ACImageKeyValueLayout extends it, keeping the key handling
 * while replacing how the value is shown.
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public class ACVerticalKeyValueLayout extends ACKeyValueLayout {

    private ACTextView keyTextView;
    private ACTextView valueTextView;

    public ACVerticalKeyValueLayout(Context context) {
        super(context);
    }

    public ACVerticalKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVerticalKeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ACTextView getKeyTextView() {
        // Null before initViews() has run.
        return keyTextView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_key_value_vertical;
    }

    @Override
    public ACTextView getValueTextView() {
        return valueTextView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Looked up in the layout from getLayoutId(), which a subclass may replace; a subclass
        // layout without these ids leaves them null.
        keyTextView = findViewById(R.id.key_text_view);
        valueTextView = findViewById(R.id.value_text_view);
    }
}
