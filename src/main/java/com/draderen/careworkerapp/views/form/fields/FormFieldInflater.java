/*
 * Static helpers that inflate each input widget from its own layout resource without a parent,
 * then cast the root view to the widget type. getInflater fetches the system LayoutInflater from
 * the given context.
 */
package com.draderen.careworkerapp.views.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draderen.careworkerapp.R;

public class FormFieldInflater {
    public static RelativeLayout inflateAutocompleteText(Context context) {
        // With a null root the returned view is unattached and gets no layout params from a
        // parent, so the caller has to add it to a container. Each cast has to match the root
        // element of its layout.
        return (RelativeLayout) getInflater(context).inflate(R.layout.ui_frm_autocomplete_text, null);
    }

    public static CheckBox inflateCheckBox(Context context) {
        return (CheckBox) getInflater(context).inflate(R.layout.ui_frm_check_box, null);
    }

    public static LinearLayout inflateSignature(Context context) {
        return (LinearLayout) getInflater(context).inflate(R.layout.ui_frm_signature, null);
    }

    public static EditText inflateTextArea(Context context) {
        return (EditText) getInflater(context).inflate(R.layout.ui_frm_text_area, null);
    }

    public static EditText inflateDateText(Context context) {
        return (EditText) getInflater(context).inflate(R.layout.ui_frm_text_date, null);
    }

    public static EditText inflateText(Context context) {
        return (EditText) getInflater(context).inflate(R.layout.ui_frm_text, null);
    }

    public static EditText inflateTextList(Context context) {
        return (EditText) getInflater(context).inflate(R.layout.ui_frm_text_list, null);
    }

    public static LayoutInflater getInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
