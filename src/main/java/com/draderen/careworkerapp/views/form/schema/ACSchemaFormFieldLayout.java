/*
 * Wraps one schema-driven input widget with a label. init inflates the label and a container into
 * this view. setWidget puts the widget in that container and derives the label text from the
 * widget's key through the string resolver, capitalized. Key and value reads and writes go to the
 * widget, so setWidget must be called before any of them.
 */
package com.draderen.careworkerapp.views.form.schema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.form.schema.widget.ACSchemaPropertyLayout;
import com.draderen.core.util.StringUtils2;

import app.text.util.AndroidStringResolver;

public class ACSchemaFormFieldLayout extends LinearLayout {
    private TextView labelTextView;
    private LinearLayout fieldLayout;
    private ACSchemaPropertyLayout widget;
    private AndroidStringResolver labelFormatter;

    public ACSchemaFormFieldLayout(Context context) {
        super(context);
        init(context);
    }

    public ACSchemaFormFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ACSchemaFormFieldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_json_form_field, this, true);
        fieldLayout = findViewById(R.id.field_layout);
        labelTextView = findViewById(R.id.field_label_text_view);
        labelFormatter = new AndroidStringResolver(context);
    }

    public String getKey() {
        return widget.getKey();
    }

    public String getValue() {
        return widget.getValue();
    }

    public ACSchemaPropertyLayout getWidget() {
        return widget;
    }

    public void setValue(String s) throws NullPointerException {
        // Only setValue checks for a missing widget; getKey and getValue would throw a
        // NullPointerException with no message instead.
        if (widget == null) {
            throw new NullPointerException("setWidget must be called first");
        }
        widget.setValue(s);
    }

    public void setWidget(ACSchemaPropertyLayout layout) {
        this.widget = layout;
        // Removing earlier views first keeps a single widget in the container when setWidget is
        // called again.
        fieldLayout.removeAllViews();
        fieldLayout.addView(widget);

        // The widget's schema should already be set, since its key selects the label.
        String labelValue = labelFormatter.getStringByKey(layout.getKey());
        labelTextView.setText(StringUtils2.capitalizeWords(labelValue));
    }

}
