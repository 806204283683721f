/*
 * Wraps a content view of one class inside a reusable container row. The constructor reuses the
 * given container only when its tag's class equals the factory's view class, else inflates a new
 * container; getContent then returns the tagged content view, or builds one through the factory,
 * swaps it into the container layout and tags the container with it.
 */
package com.draderen.careworkerapp.views.widgets.list.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;

import app.ui.ViewFactory;

public class ViewContainer<T extends View> {

    private Context context;
    private View containerView;
    private ViewFactory<T> factory;

    public ViewContainer(Context context, View containerView, ViewFactory<T> viewFactory) {
        this.context = context;
        this.containerView = containerView;
        this.factory = viewFactory;

        this.containerView = ViewRecycler.recycleOrInflate(context, containerView, R.layout.list_item_container, factory.getViewClass());

    }

    public T getContent() {

        T contentView;

        // Check if the same class is returned, otherwise create a new one.
        if (containerView.getTag() != null && containerView.getTag().getClass().equals(factory.getViewClass())) {
            contentView = (T) containerView.getTag();
        } else {
            LinearLayout containerLayout = (LinearLayout) containerView.findViewById(R.id.container_layout);
            containerLayout.removeAllViews();
            contentView = factory.createView(context);
            containerLayout.addView(contentView);
            containerView.setTag(contentView);
        }
        return contentView;
    }

    /**
     * Returns the container settled in the constructor, which may be a newly inflated view rather
     * than the one passed in.
     */
    public View getContainerView() {
        return containerView;
    }
}
