/*
 * Picks the field layout class for a definition's type string, and in createAndBindLayout binds
 * the definition and callback onto the new layout. ACFormLayout uses this for every field it adds,
 * so a type string not handled here falls back to a plain text layout.
 */
package com.draderen.careworkerapp.views.form.fields;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.FormFieldCallback;
import com.draderen.careworkerapp.views.form.fields.autocomplete.ACFormAutocompleteTextLayout;
import com.draderen.careworkerapp.views.form.fields.checkbox.ACFormCheckBoxLayout;
import com.draderen.careworkerapp.views.form.fields.date.ACFormDateLayout;
import com.draderen.careworkerapp.views.form.fields.date.ACFormDateTimeLayout;
import com.draderen.careworkerapp.views.form.fields.date.ACFormTimeLayout;
import com.draderen.careworkerapp.views.form.fields.draw.ACFormDrawLayout;
import com.draderen.careworkerapp.views.form.fields.draw.ACFormPictureLayout;
import com.draderen.careworkerapp.views.form.fields.list.ACFormListLayout;
import com.draderen.careworkerapp.views.form.fields.list.ACFormMultiListLayout;
import com.draderen.careworkerapp.views.form.fields.section.ACFormSectionLayout;
import com.draderen.careworkerapp.views.form.fields.text.ACFormHiddenLayout;
import com.draderen.careworkerapp.views.form.fields.text.ACFormPasswordLayout;
import com.draderen.careworkerapp.views.form.fields.text.ACFormTextAreaLayout;
import com.draderen.careworkerapp.views.form.fields.text.ACFormTextLayout;

public class FormFieldLayoutFactory {
    /**
     * Construction only; the layout holds no definition until setField runs.
     */
    public static ACFormFieldLayout createLayout(Context context, ACFormField field) {
        ACFormFieldLayout fieldLayout;
        // A null type throws NullPointerException, since a switch on a String dereferences it.
        switch (field.getType()) {
            case "autocomplete":
                fieldLayout = new ACFormAutocompleteTextLayout(context);
                break;
            case "checkbox":
                fieldLayout = new ACFormCheckBoxLayout(context);
                break;
            case "datetime":
                fieldLayout = new ACFormDateTimeLayout(context);
                break;
            case "date":
                fieldLayout = new ACFormDateLayout(context);
                break;
            // Body, feet, clock and signature drawings all use the same layout class.
            case "draw_body":
            case "draw_feet":
            case "draw_clock":
            case "signature":
                fieldLayout = new ACFormDrawLayout(context);
                break;
            case "hidden":
                fieldLayout = new ACFormHiddenLayout(context);
                break;
            case "list":
                fieldLayout = new ACFormListLayout(context);
                break;
            case "list_multiple":
                fieldLayout = new ACFormMultiListLayout(context);
                break;
            case "password":
                fieldLayout = new ACFormPasswordLayout(context);
                break;
            case "picture":
                fieldLayout = new ACFormPictureLayout(context);
                break;
            // text and text_number share a layout and differ here only through the input type the
            // definition carries.
            case "text":
            case "text_number":
                fieldLayout = new ACFormTextLayout(context);
                ((ACFormTextLayout) fieldLayout).setInputType(field.getInputType());
                break;
            case "textarea":
                fieldLayout = new ACFormTextAreaLayout(context);
                break;
            case "time":
                fieldLayout = new ACFormTimeLayout(context);
                break;
            case "section":
                fieldLayout = new ACFormSectionLayout(context);
                break;
            // Unknown types, including misspelt ones, become text layouts rather than failing, so
            // their value is still shown.
            default:
                fieldLayout = new ACFormTextLayout(context);
        }
        return fieldLayout;
    }

    /**
     * The callback is set before setField applies the initial value, so the layout already holds
     * the definition's data and callback when ACFormLayout adds it to the screen.
     */
    public static ACFormFieldLayout createAndBindLayout(Context context, FormFieldCallback formFieldCallback, ACFormField field) {
        ACFormFieldLayout fieldLayout = createLayout(context, field);
        fieldLayout.setField(field, formFieldCallback);
        return fieldLayout;
    }
}
