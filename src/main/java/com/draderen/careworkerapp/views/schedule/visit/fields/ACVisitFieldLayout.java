/*
 * Base for the visit form field views. It reads a title and a description from the view's XML
 * attributes, finds the title and description text views, and renders the text into them. The
 * stored title is the fallback when setDisplayValue is given null. Subclasses supply the layout
 * and extend initViews, calling super.initViews so the title view exists before setTitle or
 * setDisplayValue use it.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

import styles.FieldStyleable;

public abstract class ACVisitFieldLayout extends ACLayout {

    private TextView descriptionTextView;
    private String title;
    private TextView titleTextView;

    public ACVisitFieldLayout(Context context) {
        super(context);
    }

    public ACVisitFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitFieldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        // The TypedArray is recycled in finally, so it is released even if reading or applying the
        // strings throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, FieldStyleable.VISIT_FIELD);
        try {
            // index 2: title, index 0: description
            setTitle(a.getString(2));
            setDescription(a.getString(0));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(R.id.title_text_view);
        descriptionTextView = findViewById(R.id.description_text_view);
    }

    public void setDescription(String description) {
        if (descriptionTextView == null) {
            return;
        }

        // The description is parsed as HTML, so markup in it is rendered; null clears the text.
        descriptionTextView.setText(description == null ? null : Html.fromHtml(description));
    }

    public void setDisplayValue(String displayValue) {
        // Example: setDisplayValue("Morning visit") shows that text in the title view, and
        // setDisplayValue(null) brings back the title last set.
        titleTextView.setText(displayValue == null ? title : displayValue);
    }

    public void setTitle(String title) {
        // Kept as the fallback text for setDisplayValue(null).
        this.title = title;
        titleTextView.setText(title);
    }

}
