package com.draderen.core.data.model;

/**
 * One page of a paged server response: the items (an array type T), the total item count, the
 * number of this page and the number of pages.
 */
public class DataPage<T> extends BaseModel {

    private static final long serialVersionUID = 1L;

    private final T items;
    private final int size;
    private final int page;
    private final int pageCount;

    public DataPage(T items, int size, int page, int pageCount) {
        this.items = items;
        this.size = size;
        this.page = page;
        this.pageCount = pageCount;
    }

    public T getItems() {
        return items;
    }

    /**
     * The total number of items on all pages, as the server counts them.
     */
    public int getSize() {
        return size;
    }

    /**
     * The number of this page.
     */
    public int getFirst() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }
}
