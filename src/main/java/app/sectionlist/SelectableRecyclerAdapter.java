package app.sectionlist;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Recycler adapter with optional selection, per-item disabling and a trailing loading row that
 * occupies one extra position after the items.
 */
public abstract class SelectableRecyclerAdapter<T> extends RecyclerView.Adapter<SelectableRecyclerAdapter.ViewHolder> implements DataAdapter<T> {
    protected List<T> items;
    /**
     * Selection and disabled state are keyed by item equality, so T needs consistent equals and
     * hashCode.
     */
    private Set<T> selectedItems = new HashSet<T>();
    private Set<T> disabledItems = new HashSet<T>();

    private boolean selectionEnabled;

    private boolean selectAllMode;

    private OnItemClickListener<T> clickListener;
    private OnSelectionChangedListener<T> selectionListener;
    protected OnLoadMoreListener<T> loadMoreListener;
    protected boolean loading = false;

    private Comparator<T> comparator;

    /**
     * Must stay distinct from the 0 returned by the default getViewType. Subclass view types must
     * also avoid this value.
     */
    private static final int LOADING_VIEW_TYPE = -999;

    public interface OnItemClickListener<T> {
        void onItemClick(SelectableRecyclerAdapter<T> adapter, T item);
    }

    public interface OnSelectionChangedListener<T> {
        void onSelectionChanged(SelectableRecyclerAdapter<T> adapter, T item, boolean selected);
    }

    protected abstract ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindItem(ViewHolder holder, T item, int position);

    private ViewHolder createLoadingViewHolder(ViewGroup parent)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View loading = layoutInflater.inflate(R.layout.list_item_loading, parent, false);

        return new LoadingViewHolder(loading);
    }

    public SelectableRecyclerAdapter() {
        this(new ArrayList<T>());
    }

    public SelectableRecyclerAdapter(List<T> items) {
        replaceItems(items);
    }

    /**
     * Returns true only when the state actually changed. The loading row sits at position
     * items.size(), just past the last item.
     */
    public boolean setLoading(boolean fdf){
        boolean previousState = loading;
        loading = fdf;

        if(fdf && !previousState){
            // If the loading hasn't started already lets notify
            notifyItemInserted(items.size());
            // Add a new view for loading
            notifyItemRangeChanged(items.size(), 1);
        }else if(!fdf && previousState){
            // Remove the loading that's already there
            notifyItemRemoved(items.size()); // Clear loading line
            notifyItemRangeChanged(items.size(), 1);
        }
        return (previousState != fdf); // Did the state really change
    }

    public void setSelectAllMode(boolean selectAllMode) {
        // Turning select-all mode on also enables selection. Turning it off leaves selection as it
        // was.
        selectionEnabled = selectionEnabled || selectAllMode;
        this.selectAllMode = selectAllMode;
    }

    public void setClickListener(OnItemClickListener<T> listener) {
        clickListener = listener;
    }

    public void setSelectionListener(OnSelectionChangedListener<T> listener) {
        selectionListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener<T> listener) {
        loadMoreListener = listener;
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    public void setItemSelected(T item, boolean selected) {
        if (!selectionEnabled)
            return;

        if (selected) {
            // Outside select-all mode, selecting one item first clears the rest, so at most one
            // item stays selected.
            if (!selectAllMode)
                selectAll(false);
            selectedItems.add(item);
        } else
            selectedItems.remove(item);
    }

    public void setItemsSelected(Collection<T> newItems, boolean selected) {
        for (T item : newItems)
            setItemSelected(item, selected);
    }

    /**
     * selectAll(true) adds items only in select-all mode. selectAll(false) always clears the
     * selection while selection is enabled.
     */
    public void selectAll(boolean selected) {
        if (!selectionEnabled)
            return;

        if (selected) {
            if (selectAllMode)
                selectedItems.addAll(getItems());
        } else
            selectedItems.clear();

    }
    public List<T> sort(Comparator<T> comparator) {
        // Sorts the live list in place and returns it without notifying the view.
        Collections.sort(items, comparator);
        return items;
    }

    public boolean toggleSelection(T item) {
        if (!selectionEnabled)
            return false;
        boolean newState = !isSelected(item);
        setItemSelected(item, newState);

        return newState;
    }

    @Override
    public void replaceItems(List<? extends T> items) {
        // Replacing items resets selection and disabled state, and a null list becomes empty. The
        // argument is copied, so later changes to it are not seen. Nothing is notified here.
        selectedItems = new HashSet<T>();
        disabledItems = new HashSet<T>();
        this.items = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        if (comparator != null) sort(comparator);
    }

    public T getItem(int position) {
        // Returns null for out-of-range positions, including the loading row.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final int getItemCount() {
        // Adds one position for the loading row while loading. For example, 10 items plus loading
        // gives 11.
        return size() + (loading ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        // Any position at or past items.size() is the loading row.
        return position >= items.size() ? LOADING_VIEW_TYPE : getViewType(position);
    }

    @Override
    public List<T> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    // Public interface for clearing a list of objects
    public void clear(boolean isUserAction)
    {
        // Swaps in a new list instead of clearing the old one, so a list previously returned by
        // getItems keeps its contents. The selected and disabled sets are left as they were.
        items = new ArrayList<T>();
        if(isUserAction) notifyDataSetChanged();
    }

    // Get the count of the list
    public int size() {
        return items.size();
    }

    // Get a list of the currently selected items
    public Set<T> getSelectedItems() {
        // Returns the live set, so changes made by the caller change the selection.
        return selectedItems;
    }

    public int getViewType(int position)
    {
        return 0;
    }

    // Is an item enabled
    public boolean isEnabled(T item) {
        return !disabledItems.contains(item);
    }

    // Get if selection is enabled
    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    // Get if an item is selected
    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    // Posts a load-more request to the listener while loading
    public void onLoadMore(){
        if(loadMoreListener != null) {
            if (loading) { // Is there a reason to load more ?
                // Posted to the current thread's looper, so the listener runs after this bind pass
                // instead of inside onBindViewHolder.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore(SelectableRecyclerAdapter.this);
                    }
                });
            }
        }
    }

    // Public interface to render a view
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // If we are trying to render a view for a position that is out of bounds for the items, we know that we want to call load more
        if(position == items.size()){
            // This position exists only while loading, so only the loading row reaches this
            // branch.
            onLoadMore();
        }else {
            // We are rendering a view within bounds
            T item = items.get(position);
            // The listener is reset on every bind because holders are recycled across items.
            holder.itemView.setOnClickListener(createClickListener(holder, item));

            bindItem(holder, item, position);
            holder.itemView.setEnabled(isEnabled(item));
            if (isSelectionEnabled()) {
                holder.itemView.setSelected(isSelected(item));
            }
        }
    }

    // Public interface for creating a view holder
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(LOADING_VIEW_TYPE == viewType)
        {
            // We want to render a loading view
            return createLoadingViewHolder(parent);
        }

        // Create a normal view
        return createItemViewHolder(parent, viewType);
    }

    public void onItemClick(T item) {
        // Selection mode takes precedence, so the click listener is never called while selection
        // is enabled.
        if (selectionEnabled) {
            boolean newState = toggleSelection(item);
            notifyDataSetChanged(); // TODO optimize change?

            if (selectionListener != null)
                selectionListener.onSelectionChanged(this, item, newState);

        } else if (clickListener != null) {
            clickListener.onItemClick(this, item);
        }
    }

    public View.OnClickListener createClickListener(ViewHolder holder, final T item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        };
    }

    // Show an infinite scrolling loading view
    public boolean showLoading()
    {
        // Empties the list so only the loading row shows. Returns whether a listener will be asked
        // to load more.
        loading = true;
        items = new ArrayList<T>();
        notifyDataSetChanged();

        return loadMoreListener != null;
    }

    public void setItemEnabled(T item, boolean enabled) {
        if (!enabled)
            disabledItems.add(item);
        else
            disabledItems.remove(item);
    }

    public void setItemsEnabled(Collection<T> disabledItems, boolean enabled) {
        // The parameter shadows the field, so only the passed items change.
        for (T item : disabledItems) {
            setItemEnabled(item, enabled);
        }
    }

    // View holder definitions
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ViewHolder(View view) {
            super(view);
            // Holds the same view as the base class's itemView.
            itemView = view;
        }
    }

    private static class LoadingViewHolder extends ViewHolder
    {
        LoadingViewHolder(View view)
        {
            super(view);
        }
    }
}
