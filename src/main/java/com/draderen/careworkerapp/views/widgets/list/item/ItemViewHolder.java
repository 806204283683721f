/*
 * Holds a row's title, description and image views so recycled rows skip repeated lookups.
 */
package com.draderen.careworkerapp.views.widgets.list.item;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public TextView titleView;
    public TextView descriptionView;
    public ImageView imageView;
}
