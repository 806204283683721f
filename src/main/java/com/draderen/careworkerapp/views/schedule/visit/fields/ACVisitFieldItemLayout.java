/*
 * Adds a single typed value to a visit field layout and exposes it as a FieldValueSource. Here the
 * value is only stored. Subclasses override setValue to update their views as well, and some
 * override getValue to read from the view instead of this field.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.views.form.fields.FieldValueSource;

public abstract class ACVisitFieldItemLayout<T> extends ACVisitFieldLayout implements FieldValueSource<T> {

    private T value;

    public ACVisitFieldItemLayout(Context context) {
        super(context);
    }

    public ACVisitFieldItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitFieldItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
