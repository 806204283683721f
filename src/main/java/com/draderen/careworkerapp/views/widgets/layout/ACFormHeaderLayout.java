/*
 * Form section header that shows a single line of text from layout_form_header. Each constructor
 * inflates the layout and binds the text view, and setText writes straight to it.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

public class ACFormHeaderLayout extends LinearLayout {

    private TextView headerText;
    private LayoutInflater inflater = null;

    public ACFormHeaderLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ACFormHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes is an empty hook that runs before inflation, so an override would see
        // headerText as null.
        readAttributes(attrs);
        inflateLayout();
    }

    public ACFormHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        inflateLayout();
    }

    private void bindViews() {
        headerText = findViewById(R.id.form_header_text_view);
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's root becomes a child of this
     * LinearLayout before bindViews searches it.
     */
    protected void inflateLayout() {
        final String infService = Context.LAYOUT_INFLATER_SERVICE;
        inflater = (LayoutInflater) getContext().getSystemService(infService);
        inflater.inflate(R.layout.layout_form_header, this, true);
        bindViews();
    }

    protected void readAttributes(AttributeSet set) {
    }

    public void setText(String value) {
        headerText.setText(value);
    }
}
