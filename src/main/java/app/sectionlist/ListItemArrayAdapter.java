/*
 * Fixes the item-view array adapter to plain ListItem rows so callers need no type argument; it
 * adds no behavior of its own.
 */
package app.sectionlist;

import android.content.Context;

import com.draderen.careworkerapp.views.widgets.list.ListItem;

import java.util.List;

@Deprecated
public class ListItemArrayAdapter extends ItemViewArrayAdapter<ListItem>  {
    public ListItemArrayAdapter(Context context, int resId, List<ListItem> objects) {
        super(context, resId, objects);
    }
}
