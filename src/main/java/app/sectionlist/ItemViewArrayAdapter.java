/*
 * Array adapter whose rows are built by the items themselves: each ListItem gets the context, the
 * layout resource, the position and the recycled view, and returns its own row.
 */
package app.sectionlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.views.widgets.list.ListItem;

import java.util.List;

@Deprecated
public class ItemViewArrayAdapter<T extends ListItem> extends ResourceArrayAdapter<T> {

    public ItemViewArrayAdapter(Context context, int resId, List<T> objects) {
        super(context, resId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (this.getItem(position)).getView(this.getContext(), this.getResourceId(), position, convertView, parent);
    }

}
