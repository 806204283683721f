/*
 * ArrayAdapter that keeps its layout resource id for subclasses, lets a custom filter replace the
 * default one, and exposes its contents through the DataAdapter contract.
 */
package app.sectionlist;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ResourceArrayAdapter<T> extends ArrayAdapter<T> implements DataAdapter<T> {
    private Filter filter;
    private int resourceId;

    public ResourceArrayAdapter(Context context, int resId, List<T> objects) {
        super(context, resId, objects);
        this.resourceId = resId;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    @Override
    public void replaceItems(List<? extends T> items) {
        // Clearing first makes this a swap, not an append.
        clear();
        addAll(items);
    }

    @Override
    public Filter getFilter() {
        return filter != null ? filter : super.getFilter();
    }

    @Override
    public List<T> getItems() {
        // Returns a new list, so edits to it never reach the adapter.
        List<T> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            list.add(getItem(i));
        }
        return list;
    }
}
