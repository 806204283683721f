/*
 * Extends the platform button with two additions: a typeface loaded from an app asset, and a
 * background that darkens while pressed and fades while disabled. Each constructor reads the
 * attribute at index 2 of ButtonStyleable.attrs as an asset path and hands it to setCustomFont.
 * Every background passed through setBackground is wrapped in the inner ButtonStateDrawable, which
 * reacts to view state changes by setting a color filter and alpha on itself.
 */
package com.draderen.careworkerapp.views.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.main.ButtonStyleable;

/**
 * <p/>
 * <li>1. Custom font support
 * <li>2. Click state darker
 */
public class ACButton extends Button {
    public ACButton(Context context) {
        super(context);

        applyCustomFont(null);
    }

    public ACButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomFont(attrs);
    }

    public ACButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, there are no XML values, so the
        // value can only come from the theme; a null result leaves the default typeface in place.
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, ButtonStyleable.attrs);

        try {
            //parse string
            String fontFamily = attributeArray.getString(2);

            //pass string to apply function
            setCustomFont(getContext(), fontFamily);
        } finally {
            // The array has to be recycled once read, and the finally block does so even if
            // setCustomFont throws.
            attributeArray.recycle();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(new ButtonStateDrawable(background));
    }

    public void setCustomFont(Context context, CharSequence fontFamily) {
        //if we pass something none, will use default one
        if (fontFamily == null) {
            // Null means no font was named, so the current typeface is kept.
            return;
        }

        // createFromAsset throws a RuntimeException when the asset is missing or unreadable; it is
        // caught here so the button keeps its current typeface instead of failing during
        // construction.
        try {
            //attach string to the specified font families
            Typeface tf = Typeface.createFromAsset(context.getAssets(), fontFamily.toString());

            this.setTypeface(tf);
        } catch (RuntimeException e) {
            //can't find the font specified
        }
    }

    protected class ButtonStateDrawable extends LayerDrawable {
        /**
         * Multiplies each color channel by the matching LTGRAY component and adds 1, e.g. a white
         * channel of 255 becomes 255*204/255+1 = 205, which darkens the background by about a
         * fifth.
         */
        protected ColorFilter pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);

        /**
         * Alpha on the 0 to 255 scale used while disabled, roughly 39% opacity.
         */
        protected int disabledAlpha = 100;

        public ButtonStateDrawable(Drawable background) {
            super(new Drawable[]{background});
        }

        @Override
        public boolean isStateful() {
            // Returning true makes the view forward its drawable state to onStateChange.
            return true;
        }

        @Override
        protected boolean onStateChange(final int[] states) {
            int enabledAttribute = android.R.attr.state_enabled;
            int pressedAttribute = android.R.attr.state_pressed;
            boolean enabled = false;
            boolean pressed = false;

            for (int state : states) {
                if (state == enabledAttribute) {
                    enabled = true;
                } else if (state == pressedAttribute) {
                    pressed = true;
                }
            }

            // Mutating first keeps the filter and alpha changes on this drawable rather than on
            // state shared with other drawables from the same resource; alpha is reset to full so
            // an earlier disabled fade does not linger into the enabled states.
            mutate();
            setAlpha(255);
            if (enabled && pressed) {
                setColorFilter(pressedFilter);
            } else if (!enabled) {
                setColorFilter(null);
                setAlpha(disabledAlpha);
            } else {
                setColorFilter(null);
            }

            invalidateSelf();

            // Returning the result from super passes the state on to the wrapped layer.
            return super.onStateChange(states);
        }
    }
}
