/*
 * Collapsible section with an arrow image that toggles a content container. ACLayout inflates
 * layout_expand, then initViews binds the container and the arrow and wires the arrow's click to
 * toggle. The attribute constructors then apply the expanded flag from XML. setExpanded is the one
 * place that changes the container's visibility, the flag and the arrow icon together.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;

import app.main.ButtonStyleable;

public class ACExpandLayout extends ACLayout {

    protected ImageView expandImage;
    protected LinearLayout expandContainer;
    protected boolean expanded = false;

    public ACExpandLayout(Context context) {
        super(context);
    }

    public ACExpandLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    public ACExpandLayout(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        if (expandContainer == null) {
            super.addView(view, index, params);
        } else {
            expandContainer.addView(view, index, params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_expand;
    }

    @Override
    protected void readAttributes(AttributeSet set) {
        super.readAttributes(set);
        TypedArray a = getContext().obtainStyledAttributes(set, ButtonStyleable.f);
        try {
            // Index 1 with a default of false, so a section built from XML starts collapsed unless
            // the attribute is set.
            setExpanded(a.getBoolean(1, false));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        expandContainer = findViewById(R.id.expand_container_layout);
        expanded = expandContainer.getVisibility() == View.VISIBLE;

        expandImage = findViewById(R.id.expand_image_view);
        expandImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        setExpanded(expandContainer.getVisibility() == View.VISIBLE);
    }

    public void setExpanded(boolean value) {
        expanded = value;
        expandContainer.setVisibility(value ? VISIBLE : GONE);
        expandImage.setImageResource(value ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        setExpanded(!isExpanded());
    }
}
