/*
 * Contract for sortable list entries that have an id and title and build their own row view.
 */
package com.draderen.careworkerapp.views.widgets.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ListItem extends Comparable<ListItem> {

    Integer getId();

    String getTitle();

    View getView(Context context, int layoutId, int position, View convertView, ViewGroup parent);
}
