package com.draderen.careworkerapp.views.form;

import androidx.fragment.app.FragmentManager;

import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;

/**
 * Receiver of form events. Fields call it only after a callback was set on them. onSubmitClicked
 * runs after the submit button takes focus.
 */
public interface FormFieldCallback {
    /**
     * Callback when a field is in the process of being edited.
     */
    void onFieldTextChanged(ACFormFieldLayout field, String value);

    /**
     * Callback when a field value is set on the field.
     *
     * @param field Which field the value changed on
     * @param value The new value
     */
    void onFieldValueChanged(ACFormFieldLayout field, String value);

    /**
     * Callback when a field value has been selected.
     */
    void onFieldOptionSelected(ACFormFieldLayout field, String value);

    /**
     * Callback when the submit button is clicked.
     */
    void onSubmitClicked();

    /**
     * Callback when a field needs more information from the main view.
     */
    void onFieldTapped(ACFormFieldLayout field);

    /**
     * Callback when a field reports an error.
     */
    void onFieldError(ACFormFieldLayout field, Throwable tr);

    /**
     * Get the activity's support fragment manager.
     */
    FragmentManager getSupportFragmentManager();
}
