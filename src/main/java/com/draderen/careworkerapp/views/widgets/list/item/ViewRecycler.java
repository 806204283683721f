package com.draderen.careworkerapp.views.widgets.list.item;

import android.content.Context;
import android.view.View;

import inflater.ViewInflater;

public class ViewRecycler {

    /**
     * Returns containerView when its tag's class equals viewClass. A null view, or one with
     * another tag class, gets a fresh inflation.
     */
    public static View recycleOrInflate(Context context, View containerView, int resourceId, Class<?> viewClass) {

        // Reuse the view only when its tag has the same class, otherwise inflate a new one
        if (containerView == null || containerView.getTag() == null || !containerView.getTag().getClass().equals(viewClass)) {

            containerView = ViewInflater.inflate(context, resourceId);

        }
        return containerView;
    }
}
