package app.query;

import java.util.List;

/**
 * Hands out PageInfo values one at a time from a list of PageItem, moving a mutable index forward
 * on each nextPage call. When the list is used up, a non-negative startIndex rewinds the index so
 * paging loops. A negative startIndex makes nextPage return null from then on. Each PageInfo
 * copies the item's three indexes, with -1 for null, plus this cursor's label and count.
 */
final class PagingCursor {

    private final String name;
    private final String label;
    private final int count;

    private final List<PageItem> items;
    private final int startIndex;

    private final List<Flag> flags;
    private final boolean enabled;
    private final boolean active;

    /**
     * Starts at 0 and is changed only by nextPage.
     */
    private int index;

    public PagingCursor(String name, String label, int count, List<PageItem> entries, int startIndex,
                       List<Flag> flags, boolean enabled, boolean active) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.items = entries;
        this.startIndex = startIndex;

        this.flags = flags;
        this.enabled = enabled;
        this.active = active;
    }

    public final String getName() { return name; }

    public final int getCount() { return count; }

    public final List<Flag> getFlags() { return flags; }

    public final String getLabel() { return label; }

    public final boolean isEnabled() { return enabled; }

    public final boolean isActive() { return active; }

    public final PageInfo nextPage() {

        // Once all items are consumed, restart from startIndex if one is set.
        if (index >= items.size()) {
            int start = startIndex;
            // For example, with three items and startIndex 1 the cursor yields items 0, 1, 2, 1,
            // 2, 1 and so on. A startIndex equal to or beyond the size still leads to null, and an
            // empty list always gives null.
            if (start >= 0) index = start;
        }

        if (index < items.size()) {

            PageItem item = items.get(index++);

            Integer firstValue = item.getFirstItemIndex();
            // -1 stands in for any index the item leaves null; the same applies to the next two
            // values.
            int firstItemIndex = (firstValue != null) ? firstValue.intValue() : -1;
            Integer lastItemValue = item.getLastItemIndex();
            int lastItemIndex = (lastItemValue != null) ? lastItemValue.intValue() : -1;
            Integer lastValue = item.getLastIndex();
            int lastIndex = (lastValue != null) ? lastValue.intValue() : -1;

            return new PageInfo(firstItemIndex, lastItemIndex, lastIndex, label, getCount());
        }

        return null;
    }
}
