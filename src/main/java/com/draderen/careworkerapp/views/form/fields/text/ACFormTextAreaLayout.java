/*
 * Text field whose edit text comes from the text-area inflater instead of the plain text one;
 * initViews calls createEditText, so this override decides which view gets added.
 */
package com.draderen.careworkerapp.views.form.fields.text;

import android.content.Context;
import android.widget.EditText;

import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;

public class ACFormTextAreaLayout extends ACFormTextLayout {

    public ACFormTextAreaLayout(Context context) {
        super(context);
    }

    @Override
    protected EditText createEditText() {
        return FormFieldInflater.inflateTextArea(getContext());
    }
}
