/*
 * A text view that, at construction, loads an asset font and fills its text by formatting one XML
 * value into an XML format string. Both steps can also be called later.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.IllegalFormatException;

import app.main.ButtonStyleable;

/**
 * A TextView that has an extra method to easily format text using string.format and an method to
 * easily set custom fonts.
 *
 */
public class ACTextView extends TextView {

    public ACTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public ACTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ACTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        // Positions 2, 3 and 5 of ButtonStyleable.attrs are the font, the format and the value.
        // When they are not set, the reads give null, the font is skipped and formatting fails
        // quietly, so the text is left as it was.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ButtonStyleable.attrs);
        try {
            String customFontName = styledAttributes.getString(2);
            setCustomFont(context, customFontName);
            String contentFormat = styledAttributes.getString(3);
            String contentValue = styledAttributes.getString(5);
            setFormattedText(contentFormat, contentValue);
        } finally {
            styledAttributes.recycle();
        }
    }

    public boolean setFormattedText(String format, Object object) {
        try {
            // For example, the format "%s visits" with the value "3" gives "3 visits". A null
            // format throws NullPointerException and a bad pattern throws IllegalFormatException;
            // both return false with the text unchanged.
            setText(String.format(format, object));
            return true;
        } catch (NullPointerException exception) {
            return false;
        } catch (IllegalFormatException exception) {
            return false;
        }
    }

    public void setCustomFont(Context context, CharSequence asset) {
        if (asset == null) {
            return;
        }
        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), asset.toString());
            setTypeface(typeFace);
        } catch (RuntimeException exception) {

        }
    }
}
