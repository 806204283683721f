/*
 * An EditText that takes an asset font and a hint from XML attributes and can be turned into a
 * top-aligned multi-line box. Construction runs the setupView hook first. Then, only when
 * attributes are given, it reads the font name and the hint.
 */
package com.draderen.careworkerapp.views.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.main.ButtonStyleable;

/**
 * EditText widget that handles and enables to set
 *  - Custom Font Family
 *  - Hint
 *
 */
public class ACEditText extends EditText {

    public ACEditText(Context context) {
        super(context);
        initialize(null);
    }

    public ACEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public ACEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    /**
     * Subclasses override setupView. It runs before the attributes are applied, so a hint or font
     * from XML overrides anything it sets.
     */
    protected void initialize(AttributeSet attrs) {
        setupView();
        if (attrs != null) {
            applyStyleAttributes(attrs);
        }
    }

    protected void applyStyleAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, ButtonStyleable.attrs);
        try {
            // These are positions 2 and 4 of ButtonStyleable.attrs; ACTextView reads the font from
            // the same position.
            String customFontName = styledAttributes.getString(2);
            String hint = styledAttributes.getString(4);
            if (customFontName != null) {
                setCustomFont(getContext(), customFontName);
            }
            if (hint != null) {
                setHint(hint);
            }
        } finally {
            styledAttributes.recycle();
        }
    }

    protected void setupView() {
    }

    public boolean setCustomFont(Context context, CharSequence asset) {
        if (asset == null) {
            return false;
        }
        // A missing or unreadable asset makes createFromAsset throw. That exception is turned into
        // false and the current typeface stays.
        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), asset.toString());
            setTypeface(typeFace);
            return true;
        } catch (RuntimeException exception) {
            return false;
        }
    }

    public void setMultiLine(int lines, int maxLines) {
        setSingleLine(false);
        // With no enter action, the Enter key is left to insert a line break instead of triggering
        // an editor action.
        setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setLines(lines);
        setMaxLines(maxLines);
        setGravity(Gravity.LEFT | Gravity.TOP);
    }
}
