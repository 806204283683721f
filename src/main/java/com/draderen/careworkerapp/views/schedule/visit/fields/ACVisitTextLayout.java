/*
 * String visit field backed by an ACEditText. getValue reports what the edit text holds, not the
 * stored field.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACEditText;

public class ACVisitTextLayout extends ACVisitFieldItemLayout<String> {

    private ACEditText editText;

    public ACVisitTextLayout(Context context) {
        super(context);
    }

    public ACVisitTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_field_edit_text;
    }

    @Override
    protected void initViews() {
        super.initViews();
        editText = findViewById(R.id.edit_text);
    }

    @Override
    public void setDisplayValue(String displayValue) {
        // Writes into the edit text, not the title as the base class does, so here a display value
        // becomes the field's editable content.
        editText.setText(displayValue);
    }

    @Override
    public String getValue() {
        // Reads the live text, so after any edit the result can differ from the value last passed
        // to setValue.
        return editText.getText().toString();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        setDisplayValue(value);
    }

    public void setMultiLine() {
        // Call only after initViews, because editText is assigned there.
        editText.setMultiLine(3, 10);
    }

}
