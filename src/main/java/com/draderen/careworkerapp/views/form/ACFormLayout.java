/*
 * Builds a scrollable form from field definitions grouped by section id, and reads the values back
 * out of it. setFormFields clears the content and uses FormFieldLayoutFactory to create one bound
 * layout per definition. It records each layout in formMap under its field name and in sectionMap
 * under its section id. Later calls look fields up in those maps to set values, past values,
 * visibility or enabled state, and collectFields walks formMap in insertion order to gather
 * values. initViews must have found the child views before setFormFields or setHeader run, since
 * both use those views directly.
 */
package com.draderen.careworkerapp.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldLayoutFactory;
import com.draderen.careworkerapp.views.form.fields.draw.ACFormDrawLayout;
import com.draderen.careworkerapp.views.form.fields.section.ACFormSectionLayout;
import com.draderen.careworkerapp.views.form.fields.text.ACFormHiddenLayout;
import com.draderen.careworkerapp.views.widgets.button.ACButton;
import com.draderen.careworkerapp.views.widgets.layout.ACFormHeaderLayout;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ACFormLayout extends ACLayout {
    protected ScrollView scrollView;
    protected LinearLayout contentLayout;
    protected Button submitButton;
    protected ACFormHeaderLayout headerLayout;

    /**
     * Keyed by field name; insertion order is form order, which collectFields and clearAllFields
     * follow.
     */
    protected LinkedHashMap<String, ACFormFieldLayout> formMap = new LinkedHashMap<>();
    /**
     * Keyed by section id; each list holds that section's layouts in the order they were added,
     * including any section layouts.
     */
    protected LinkedHashMap<String, List<ACFormFieldLayout>> sectionMap = new LinkedHashMap<>();

    public ACFormLayout(Context context) {
        super(context);
    }

    public ACFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACFormLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only visible fields that carry input count: section headings and hidden fields are skipped,
     * as is any field set to INVISIBLE or GONE.
     */
    private boolean isCollectible(ACFormFieldLayout fieldLayout) {
        return fieldLayout.getVisibility() == VISIBLE
                && !(fieldLayout instanceof ACFormSectionLayout)
                && !(fieldLayout instanceof ACFormHiddenLayout);
    }

    private void addFieldLayout(String formKey, String sectionId, ACFormFieldLayout field) {
        contentLayout.addView(field);

        // A second field with the same name replaces the first entry here, though both views stay
        // in contentLayout.
        formMap.put(formKey, field);

        List<ACFormFieldLayout> inputs = sectionMap.get(sectionId);
        if (inputs == null) {
            inputs = new ArrayList<>();
        }
        inputs.add(field);
        sectionMap.put(sectionId, inputs);
    }

    private void addFields(FormFieldCallback fieldInterface, String sectionId, List<ACFormField> formFields) {
        for (ACFormField formField : formFields) {
            ACFormFieldLayout field = FormFieldLayoutFactory.createAndBindLayout(getContext(), fieldInterface, formField);
            addFieldLayout(formField.getName(), sectionId, field);
        }
    }

    /**
     * Writes each collected string into the field's own ACFormField through setValue, so the
     * returned map holds the objects the layouts keep. With shouldValidate true, the first
     * visible, enabled, required field whose value is null aborts the whole collection with
     * ACFormIncompleteException. With it false, null values are collected as they are.
     */
    public Map<String, ACFormField> collectFields(boolean shouldValidate) throws ACFormIncompleteException {
        Map<String, ACFormField> collectedValues = new LinkedHashMap<>();

        for (String formKey : getFormMap().keySet()) {
            ACFormFieldLayout field = getFormMap().get(formKey);

            if (!isCollectible(field)) {
                continue;
            }

            String value = field.getValue();

            // Disabled fields, including read-only ones that setField disabled, pass this check
            // even when required and empty.
            if ((value == null) && field.isEnabled() && field.isRequired() && shouldValidate) {
                throw new ACFormIncompleteException();
            }

            ACFormField formField = field.getField();
            formField.setValue(value);

            collectedValues.put(formKey, formField);
        }

        return collectedValues;
    }

    /**
     * Returns false when no field has this name, so callers can tell a missing key from a change.
     */
    public boolean setFieldEnabled(String formKey, boolean isEnabled) {
        ACFormFieldLayout field = getFormMap().get(formKey);
        if (field == null) {
            return false;
        }
        field.setEnabled(isEnabled);
        return true;
    }

    public boolean setFieldVisible(String formKey, boolean isVisible) {
        ACFormFieldLayout field = getFormMap().get(formKey);
        if (field == null) {
            return false;
        }
        // GONE, not INVISIBLE, so the hidden field takes no space and collectFields skips it.
        field.setVisibility(isVisible ? VISIBLE : GONE);
        return true;
    }

    /**
     * Applies one visibility to every field listed under the section id. Nested section layouts in
     * that list keep their state unless includeChildSections is true. Returns false for an unknown
     * section id.
     */
    public boolean setSectionVisible(String sectionId, boolean isVisible, boolean includeChildSections) {
        List<ACFormFieldLayout> sectionFields = getSectionMap().get(sectionId);
        if (sectionFields == null) {
            return false;
        }
        int visibility = (isVisible ? VISIBLE : GONE);
        for (ACFormFieldLayout field : sectionFields) {
            if ((field instanceof ACFormSectionLayout) && !includeChildSections) {
                continue;
            }
            field.setVisibility(visibility);
        }
        return true;
    }

    public LinkedHashMap<String, ACFormFieldLayout> getFormMap() {
        return this.formMap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_form;
    }

    public LinkedHashMap<String, List<ACFormFieldLayout>> getSectionMap() {
        return this.sectionMap;
    }

    @Override
    protected void initViews() {
        scrollView = findViewById(R.id.form_scroll_view);
        contentLayout = findViewById(R.id.form_content_layout);
        submitButton = findViewById(R.id.form_submit_button);
        headerLayout = findViewById(R.id.form_header_layout);
    }

    public void setFieldValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (getFormMap().containsKey(key)) {
            getFormMap().get(key).setValue(value);
        }
    }

    public void setFormFields(final FormFieldCallback callback, Map<String, List<ACFormField>> allFields) {
        // Set submit listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the button, so whichever field had focus loses it before the
                // submit callback runs.
                submitButton.requestFocusFromTouch();

                callback.onSubmitClicked();
            }
        });

        // Clear existing maps
        formMap = new LinkedHashMap<>();
        // Fresh map instances rather than clear(), so maps obtained earlier from getFormMap or
        // getSectionMap still hold the previous fields.
        sectionMap = new LinkedHashMap<>();

        // Without removing the old views, a second call would show the previous fields above the
        // new ones.
        contentLayout.removeAllViews();

        // Add the new fields.
        for (String sectionId : allFields.keySet()) {
            addFields(callback, sectionId, allFields.get(sectionId));
        }
    }

    public void setHeader(String header) {
        // A null or empty header hides the header view entirely; a text such as "Visit notes"
        // shows it.
        boolean hasHeader = (header != null) && !header.isEmpty();
        int visibility = hasHeader ? View.VISIBLE : View.GONE;

        headerLayout.setText(header);
        headerLayout.setVisibility(visibility);
    }

    public void setPastValue(String key, String value) {
        if (key == null) {
            return;
        }

        // Null or empty past values are dropped here, so a past value already on the field stays
        // shown.
        if ((value == null) || value.isEmpty()) {
            return;
        }

        if (getFormMap().containsKey(key)) {
            getFormMap().get(key).setPastValue(value);
        }
    }

    public void setSubmitText(String text, ACButton submitButton) {
        submitButton.setText(text);
    }

    /**
     * Drawing fields also delete their stored file before the value is cleared; the key has to be
     * present in formMap.
     */
    public void clearField(String key) {
        if (key == null) {
            return;
        }

        ACFormFieldLayout field = getFormMap().get(key);

        if (field instanceof ACFormDrawLayout) {
            ((ACFormDrawLayout) field).deleteFile();
        }

        field.setValue(null);
    }

    /**
     * Clears in form order, deleting the file behind every drawing field along the way.
     */
    public void clearAllFields() {
        for (String formKey : getFormMap().keySet()) {
            clearField(formKey);
        }
    }

    public void setSubmitEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
    }

    public ACFormFieldLayout getField(String fieldKey) {
        return getFormMap().get(fieldKey);
    }
}
