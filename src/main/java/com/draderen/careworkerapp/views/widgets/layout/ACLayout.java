/*
 * Base for the custom RelativeLayouts here, and it fixes the build order. Each constructor
 * inflates getLayoutId into this view and calls initViews, and only the attribute constructors
 * then call readAttributes. Both hooks run inside this constructor, before a subclass's own field
 * initializers and constructor body. Fields set in the hooks must therefore have no initializer,
 * or they are overwritten.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class ACLayout extends RelativeLayout {

    protected LayoutInflater inflater;

    public ACLayout(Context context) {
        super(context);
        init();
    }

    public ACLayout(Context context, AttributeSet set) {
        super(context, set);
        init();
        readAttributes(set);
    }

    public ACLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
        readAttributes(set);
    }

    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutId(), this, true);
        initViews();
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected String getString(int resourceId) {
        return getContext().getString(resourceId);
    }

    protected void readAttributes(AttributeSet set) {
    }
}
