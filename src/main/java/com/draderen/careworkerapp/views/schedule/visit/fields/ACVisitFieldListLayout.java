/*
 * Holds a list of typed values for a visit field that carries several items, on top of the
 * parent's title and description handling. The list is kept by reference, so later changes the
 * caller makes to it show through getValue.
 */
package com.draderen.careworkerapp.views.schedule.visit.fields;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public abstract class ACVisitFieldListLayout<T> extends ACVisitFieldLayout {

    private List<T> values;

    public ACVisitFieldListLayout(Context context) {
        super(context);
    }

    public ACVisitFieldListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACVisitFieldListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<T> getValue() {
        return values;
    }

    public void setValue(List<T> values) {
        this.values = values;
    }
}
