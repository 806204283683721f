/*
 * Base for key/value rows: subclasses supply a layout id and the two text views, and this class
 * inflates that layout into itself and handles setting, reading, colouring and styling the key and
 * value. Keys and values are parsed as HTML, and a null one hides its view. Values given through
 * XML attributes go through the same setters in readAttributes(), so a subclass that overrides
 * setValue() also changes how the attribute value is shown.
 */
package com.draderen.careworkerapp.views.widgets.layout.keyvalue;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;

import app.main.ButtonStyleable;

public abstract class ACKeyValueLayout extends ACLayout implements KeyValueItem {

    public ACKeyValueLayout(Context context) {
        super(context);
    }

    public ACKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACKeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getKey() {
        // Returns the shown text, so HTML markup is gone: a key set as "<b>Name</b>" reads back as
        // "Name".
        return getKeyTextView().getText().toString();
    }

    public abstract ACTextView getKeyTextView();

    @Override
    protected abstract int getLayoutId();

    public String getValue() {
        return getValueTextView().getText().toString();
    }

    public abstract ACTextView getValueTextView();

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        // Index 0 of the styleable is read as the key and index 1 as the value; an absent
        // attribute gives null, which hides that view.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ButtonStyleable.ACKeyValueLayout);
        try {
            setKey(a.getString(0));
            setValue(a.getString(1));
        } finally {
            // Recycled in finally so the TypedArray is released even if a setter throws.
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children part of this layout, which is why
        // subclasses call super.initViews() before finding their views by id.
        inflater.inflate(getLayoutId(), this, true);
    }

    protected String getFontName(FontStyle style) {
        // Stays empty only if the style matches none of the cases; a null style throws when the
        // switch runs.
        String fontName = "";
        switch (style) {
            case BOLD:
                fontName = getContext().getString(R.string.roboto_bold);
                break;
            case LIGHT:
                fontName = getContext().getString(R.string.roboto_light);
                break;
            case REGULAR:
                fontName = getContext().getString(R.string.roboto_regular);
                break;
        }
        return fontName;
    }

    protected int resolveKeyColor(TextColor textColor) {
        // Key colours: LIGHT gives medium grey and every other value gives dark text;
        // resolveValueColor() uses the opposite mapping.
        int colorResourceId = R.color.ac_text_dark;
        switch (textColor) {
            case LIGHT:
                colorResourceId = R.color.ac_grey_medium;
                break;
            default:
        }
        return getContext().getResources().getColor(colorResourceId);
    }

    public void setKey(String key) {
        // Null hides the view; an empty string still shows it, just with no text.
        int visibility = (key != null) ? View.VISIBLE : View.GONE;
        getKeyTextView().setText(key == null ? null : Html.fromHtml(key));
        getKeyTextView().setVisibility(visibility);
    }

    public void setKeyTextColor(TextColor textColor) {
        getKeyTextView().setTextColor(resolveKeyColor(textColor));
    }

    public void setKeyTextStyle(FontStyle style) {
        getKeyTextView().setCustomFont(getContext(), getFontName(style));
    }

    @Override
    public void setKeyValue(String key, String value) {
        setKey(key);
        setValue(value);
    }

    @Override
    public void setValue(String value) {
        int visibility = (value != null) ? View.VISIBLE : View.GONE;
        getValueTextView().setText(value == null ? null : Html.fromHtml(value));
        getValueTextView().setVisibility(visibility);
    }

    public void setValueTextColor(TextColor textColor) {
        getValueTextView().setTextColor(resolveValueColor(textColor));
    }

    public void setValueTextStyle(FontStyle style) {
        getValueTextView().setCustomFont(getContext(), getFontName(style));
    }

    protected int resolveValueColor(TextColor textColor) {
        // Value colours: LIGHT gives dark text and every other value gives medium grey.
        int colorResourceId = R.color.ac_grey_medium;
        switch (textColor) {
            case LIGHT:
                colorResourceId = R.color.ac_text_dark;
                break;
            default:
        }
        return getContext().getResources().getColor(colorResourceId);
    }
}
