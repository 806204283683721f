/*
 * Integer visit field backed by an edit text. Reads come from the text itself, not from the stored
 * value.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.draderen.careworkerapp.R;

public class ACVisitNumberLayout extends ACVisitFieldItemLayout<Integer> {

    private EditText numberEditText;

    public ACVisitNumberLayout(Context context) {
        super(context);
    }

    public ACVisitNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitNumberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_field_number;
    }

    @Override
    protected void initViews() {
        super.initViews();
        numberEditText = findViewById(R.id.number_edit_text);
    }

    @Override
    public void setDisplayValue(String displayValue) {
        //Force no display value!
    }

    @Override
    public Integer getValue() {
        // Parses the current text on each call, so the user's edits are picked up; text that is
        // not a number, such as "12a", returns null instead of throwing.
        try {
            return Integer.valueOf(numberEditText.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void setValue(Integer value) {
        super.setValue(value);
        // A null value is stored as null but shown as 0, so the next getValue returns 0, not the
        // null that was set.
        if (value == null) {
            value = 0;
        }
        numberEditText.setText(String.valueOf(value));
    }
}
