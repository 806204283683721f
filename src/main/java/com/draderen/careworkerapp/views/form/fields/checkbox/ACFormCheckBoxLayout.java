/*
 * Implements a boolean form field as a checkbox whose label replaces the normal field title. The
 * value is exposed as the string "true" or "false". A user toggle notifies the form, but setting
 * the value in code does not.
 */
package com.draderen.careworkerapp.views.form.fields.checkbox;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;

public class ACFormCheckBoxLayout extends ACFormFieldLayout implements CompoundButton.OnCheckedChangeListener {
    protected CheckBox checkBox;

    public String getValue() {
        return String.valueOf(checkBox.isChecked());
    }

    public void setValue(String value) {
        // Boolean.valueOf accepts "true" in any letter case; "1" also counts as checked, and
        // anything else, including null, leaves the box unchecked.
        boolean isChecked = Boolean.valueOf(value) || "1".equals(value);
        // The listener is detached around setChecked, so loading a stored value never triggers
        // notifyValueChanged.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(this);
    }

    public ACFormCheckBoxLayout(Context context) {
        super(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notifyValueChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleVisible(false);

        checkBox = FormFieldInflater.inflateCheckBox(getContext());
        checkBox.setOnCheckedChangeListener(this);
        addToFieldContainer(checkBox);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the box also moves focus to the field layout itself.
                ACFormCheckBoxLayout.this.requestFocusFromTouch();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        checkBox.setText(title);
    }
}
