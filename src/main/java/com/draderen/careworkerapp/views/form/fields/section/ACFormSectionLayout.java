/*
 * Provides a form field that acts as a section header: an enlarged title with a checkbox, plus a
 * spacer view whose visibility follows the checkbox. It holds no value of its own, so it is never
 * required and reading or writing a value does nothing. Each checkbox toggle still calls
 * notifyValueChanged so the form's listeners see the change.
 */
package com.draderen.careworkerapp.views.form.fields.section;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;

public class ACFormSectionLayout extends ACFormFieldLayout implements CompoundButton.OnCheckedChangeListener {

    private CheckBox sectionCheckBox;
    private LinearLayout spacerLayout;

    public ACFormSectionLayout(Context context) {
        super(context);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {

    }

    public boolean isChecked() {
        return sectionCheckBox.isChecked();
    }

    /**
     * Shows or hides the checkbox and spacer together; showing makes the spacer visible even if
     * the box is currently checked.
     */
    public void setSectionVisible(boolean visible) {
        sectionCheckBox.setVisibility(visible ? VISIBLE : GONE);
        spacerLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        spacerLayout.setVisibility(isChecked ? GONE : VISIBLE);
        notifyValueChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();
        getTitleTextView().setEllipsize(null);
        getTitleTextView().setTextSize(20);
        // spacerLayout has to be assigned before the listener is registered below, because
        // onCheckedChanged uses it on every check change.
        spacerLayout = findViewById(R.id.form_field_spacer);
        setBackgroundColor(getResources().getColor(R.color.ac_form_section_background));
        sectionCheckBox = findViewById(R.id.field_section_check_box);
        sectionCheckBox.setOnCheckedChangeListener(this);
    }

    public void setChecked(boolean checked) {
        sectionCheckBox.setChecked(checked);
    }
}
