/*
 * Section with a header row and a content container that collapses when the header's arrow is
 * tapped. ACLayout inflates layout_expanding_container, and initViews binds the header and
 * container and adds the arrow as a header action. The attribute constructors then let the header
 * read its own text and image from the same attributes, and set the expanded state and header
 * visibility. setContainerExpanded keeps the container's visibility, the header underline and the
 * arrow icon in step.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;

import app.main.ButtonStyleable;

public class ACExpandingContainerLayout extends ACLayout {

    private ACHeaderLayout headerLayout;
    private LinearLayout containerLayout;
    private ImageView arrowImage;

    public ACExpandingContainerLayout(Context context) {
        super(context);
    }

    public ACExpandingContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACExpandingContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void toggleContainer() {
        // Decides from the container's actual visibility, so a state set directly on
        // containerLayout is respected. INVISIBLE counts as collapsed, so it expands.
        boolean value = containerLayout.getVisibility() != VISIBLE;
        setContainerExpanded(value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_expanding_container;
    }

    @Override
    protected void readAttributes(AttributeSet set) {
        super.readAttributes(set);
        // Lets the header, which initViews has already bound, apply its text and image from this
        // view's attribute set.
        getHeaderLayout().readAttributes(set);
        TypedArray a = getContext().obtainStyledAttributes(set, ButtonStyleable.c);
        try {
            // All three flags default to true: expanded, header shown and header image shown.
            setContainerExpanded(a.getBoolean(0, true));
            setHeaderVisible(a.getBoolean(1, true));
            setHeaderImageVisible(a.getBoolean(2, true));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void initViews() {
        headerLayout = findViewById(R.id.header_layout);
        containerLayout = findViewById(R.id.container_layout);

        addArrow();
    }

    public void addContentView(View contentView) {
        containerLayout.addView(contentView);
    }

    protected void addArrow() {
        // After this call the arrow is the header's only registered action listener. A tap
        // anywhere on the header's container therefore also toggles, because ACHeaderLayout
        // forwards clicks when exactly one listener exists.
        arrowImage = (ImageView) headerLayout.inflateActionView(R.layout.view_image_arrow_up, new OnClickListener() {
            @Override
            public void onClick(View theView) {
                toggleContainer();
            }
        });
    }

    public ACHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    public void removeAllContentViews() {
        containerLayout.removeAllViews();
    }

    public void setContainerExpanded(boolean value) {
        containerLayout.setVisibility(value ? VISIBLE : GONE);
        headerLayout.setUnderlineVisible(value);
        arrowImage.setImageResource(value ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    public void setHeaderVisible(boolean value) {
        headerLayout.setVisibility(value ? VISIBLE : GONE);
    }

    public void setHeaderImageVisible(boolean value) {
        // Looks up the header's image view by id on every call.
        headerLayout.findViewById(R.id.header_image_view).setVisibility(value ? VISIBLE : GONE);
    }
}
