/*
 * Key/value row on the vertical layout that finds its text views lazily on first access and caches
 * them, rather than looking them up in initViews().
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public class ACVerticalKeyImageLayout extends ACKeyValueLayout {

    private ACTextView keyTextView;
    private ACTextView valueTextView;

    public ACVerticalKeyImageLayout(Context context) {
        super(context);
    }

    public ACVerticalKeyImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVerticalKeyImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ACTextView getKeyTextView() {
        // A lookup that finds nothing leaves the field null, so the next call tries again; once
        // found, the view is reused.
        if (keyTextView == null) keyTextView = findViewById(R.id.key_text_view);
        return keyTextView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_key_value_vertical;
    }

    @Override
    public ACTextView getValueTextView() {
        if (valueTextView == null) valueTextView = findViewById(R.id.value_text_view);
        return valueTextView;
    }

}
