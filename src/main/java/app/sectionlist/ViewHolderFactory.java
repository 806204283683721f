/*
 * Lets a caller supply both the creation and the binding of rows for a recycler adapter.
 */
package app.sectionlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ViewHolderFactory<T> {
    SelectableRecyclerAdapter.ViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);

    void bindViewHolder(SelectableRecyclerAdapter.ViewHolder viewHolder, T item);
}
