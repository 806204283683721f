/*
 * Key/value row on the linear key/value layout. Its text views are found once in initViews(),
 * right after the base class inflates the layout. It adds shortcuts that apply one colour or one
 * text size to the key and value together.
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

public class ACLinearKeyValueLayout extends ACKeyValueLayout {

    private ACTextView keyTextView;
    private ACTextView valueTextView;

    public ACLinearKeyValueLayout(Context context) {
        super(context);
    }

    public ACLinearKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACLinearKeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ACTextView getKeyTextView() {
        // Null until initViews() has run.
        return keyTextView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_key_value_linear;
    }

    @Override
    public ACTextView getValueTextView() {
        return valueTextView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        keyTextView = findViewById(R.id.key_text_view);
        valueTextView = findViewById(R.id.value_text_view);
    }

    public void setTextColor(int textColor) {
        // textColor is a colour resource id, resolved here, not a packed colour value.
        keyTextView.setTextColor(ContextCompat.getColor(getContext(), textColor));
        valueTextView.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public void setTextSize(int sizeSp) {
        // Size is read as scaled pixels, so it follows the user's font scale setting.
        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }
}
