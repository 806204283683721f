/*
 * Serializable page of items that carries a size, a page index and a page count. The four-argument
 * constructor stores its values as given, while the list-only constructor treats the list as one
 * complete page. isLastPage compares the index with the count.
 */
package app.data.model;

import java.io.Serializable;
import java.util.List;

public class PagedList<T> extends BaseModel implements Serializable {
    private List<T> items;
    private int size = 0;
    private int pageIndex = 0;
    private int pageCount = 0;

    private boolean flag;

    /**
     * No checks are made, so size may differ from items.size().
     */
    public PagedList(List<T> items, int size, int pageIndex, int pageCount) {
        this.items = items;
        this.size = size;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    public PagedList(List<T> items) {
        this.items = items;
        // A null list gives size 0. For example, a list of three items gives size 3, pageIndex 1
        // and pageCount 1, so isLastPage returns true.
        this.size = (items != null ? items.size() : 0);
        this.pageIndex = 1;
        this.pageCount = 1;
        this.flag = false;
    }

    public int getSize() {
        return size;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The same list as getItems.
     */
    public List<T> getData() {
        return items;
    }

    /**
     * Returns null both for a null list and for an empty one.
     */
    public T getFirst() {
        return items != null && !items.isEmpty() ? items.get(0) : null;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }

    /**
     * True once the index reaches the count. With index 2 of 3 it returns false, with 3 of 3 it
     * returns true, and with 0 of 0 it also returns true.
     */
    public boolean isLastPage() {
        return this.pageCount <= this.pageIndex;
    }
}
