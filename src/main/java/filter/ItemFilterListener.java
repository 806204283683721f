package filter;

import android.widget.Filter;

import com.draderen.careworkerapp.views.widgets.list.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.sectionlist.ItemViewArrayAdapter;

/**
 * Filter of a list adapter: keeps the adapter's items as they are when it is made, and shows only
 * those whose title contains the query, ignoring case. An empty query shows every item.
 */
public class ItemFilterListener<T extends ListItem> extends Filter {

    private final ItemViewArrayAdapter<T> adapter;
    private final List<T> allItems;

    public ItemFilterListener(ItemViewArrayAdapter<T> adapter) {
        this.adapter = adapter;
        this.allItems = adapter.getItems();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<T> matches = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
        for (T item : allItems) {
            String title = item.getTitle();
            if (query.isEmpty() || (title != null && title.toLowerCase(Locale.getDefault()).contains(query))) {
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.replaceItems((List<T>) results.values);
        adapter.notifyDataSetChanged();
    }
}
