package filter;

import java.util.ArrayList;
import java.util.List;

import app.sectionlist.DataAdapter;
import matcher.ItemMatcher;

/**
 * Keeps the full item list of an adapter and puts into the adapter only the items that match the
 * current constraint. A null constraint shows every item.
 */
public class ListFilter<T> {

    private final DataAdapter<T> adapter;
    private final ItemMatcher<T> matcher;
    private List<T> allItems = new ArrayList<>();
    private CharSequence constraint;

    public ListFilter(DataAdapter<T> adapter, ItemMatcher<T> matcher) {
        this.adapter = adapter;
        this.matcher = matcher;
    }

    /**
     * Replaces the full list and applies the current constraint to it. The adapter is notified
     * only when notify is true.
     */
    public void update(List<? extends T> items, boolean notify) {
        allItems = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        apply(notify);
    }

    public void filter(CharSequence constraint) {
        this.constraint = constraint;
        apply(true);
    }

    private void apply(boolean notify) {
        List<T> shown = new ArrayList<>();
        for (T item : allItems) {
            if (constraint == null || matcher.matches(item, constraint)) {
                shown.add(item);
            }
        }
        adapter.replaceItems(shown);
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }
}
