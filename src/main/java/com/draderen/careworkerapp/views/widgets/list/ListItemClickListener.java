/*
 * Receives the original item and its new check state after a tap in ACListLayout.
 */
package com.draderen.careworkerapp.views.widgets.list;

import com.draderen.core.data.model.IdentifiedItem;

public interface ListItemClickListener {

    void onItemChecked(ACListLayout sender, IdentifiedItem item, boolean isChecked);

}
