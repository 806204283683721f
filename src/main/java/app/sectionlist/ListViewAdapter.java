/*
 * Recycler adapter base whose rows are each an ACListView inflated from one layout. Subclasses
 * only fill that view with an item's data in bindListItem. This class then applies the selected
 * state and the checkbox visibility from the selection settings it inherits.
 */
package app.sectionlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.item.ACListView;

public abstract class ListViewAdapter<T> extends SelectableRecyclerAdapter<T>  {
    protected static class ListViewHolder extends ViewHolder {
        ACListView listView;

        ListViewHolder(View view, ACListView listView) {
            super(view);

            this.listView = listView;
        }
    }

    @Override
    public void bindItem(ViewHolder holder, T item, int position) {
        ListViewHolder viewHolder = (ListViewHolder) holder;
        bindListItem(viewHolder.listView, item);
        // These run after bindListItem, so they override any selected state or checkbox visibility
        // the subclass set on the view.
        viewHolder.listView.setSelected(isSelected(item));
        viewHolder.listView.setCheckBoxVisible(isSelectionEnabled());
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view, parent, false);
        ACListView listView = (ACListView) v.findViewById(R.id.list_data_view);
        ListViewHolder viewHolder = new ListViewHolder(v, listView);

        return viewHolder;
    }

    public abstract void bindListItem(ACListView listView, T item);
}
