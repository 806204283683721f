/*
 * Lets list adapters replace their items, read them back and request a redraw.
 */
package app.sectionlist;

import java.util.List;

public interface DataAdapter<T> {

    public interface OnLoadMoreListener<T> {

        void onLoadMore(DataAdapter<T> adapter);
    }

    void replaceItems(List<? extends T> items);

    List<T> getItems();

    void notifyDataSetChanged();
}
