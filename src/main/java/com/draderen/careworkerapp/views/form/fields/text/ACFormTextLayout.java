/*
 * A form field backed by an EditText, which the overridable createEditText builds during initViews
 * before it is added to the field container. Changes are reported through notifyValueChanged only
 * when editing ends, either on losing focus or on a Done or Next keyboard action, not on each
 * keystroke.
 */
package com.draderen.careworkerapp.views.form.fields.text;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;

public class ACFormTextLayout extends ACFormFieldLayout {
    protected EditText editText;
    /**
     * Set true when the edit text gains focus and cleared once a report is made; it marks a focus
     * session, not a confirmed edit.
     */
    private boolean valueChanged;

    public ACFormTextLayout(Context context) {
        super(context);
    }

    @Override
    public String getValue() {
        String result = editText.getText().toString();
        // An empty box reads as null, so "" and no input at all are treated alike.
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    @Override
    public void setValue(String value) {
        editText.setText(value);
    }

    protected EditText createEditText() {
        return FormFieldInflater.inflateText(getContext());
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }

    public int getInputType() {
        return editText.getInputType();
    }

    @Override
    protected void initViews() {
        super.initViews();
        editText = createEditText();
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus after a focus session reports once; the assignment below then
                // resets the flag to false.
                if (valueChanged && !hasFocus) {
                    notifyValueChanged();
                }
                valueChanged = hasFocus;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Clearing focus can fire the focus listener, which may already report and
                    // reset the flag; the check below then prevents a second report. Returning
                    // true consumes the action.
                    clearFocus();
                    if (valueChanged) {
                        notifyValueChanged();
                        valueChanged = false;
                    }
                    return true;
                }
                return false;
            }
        });
        addToFieldContainer(editText);
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }
}
