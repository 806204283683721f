package app.query;

import loading.FlagLoadTask;

import java.util.Collection;
import java.util.List;

/**
 * BaseDataSource variant that also stores a list of ItemEntry, kept as the same list object that
 * was passed in.
 */
public final class ItemsRequest extends BaseDataSource {

    private final List<ItemEntry> items;

    public ItemsRequest(Object key, String name, FlagLoadTask count, PageInfo pageInfo,
            Object annotatedText, List<ItemEntry> items, Collection<? extends Object> tagList,
            Collection<? extends BaseDataSource> selectSubQueryClauses, boolean isEnabled) {

        // Reorders the arguments for the base constructor, which takes count after pageInfo and
        // annotatedText. Its last argument is always null here.
        super(key, name, pageInfo, annotatedText, count, tagList, selectSubQueryClauses, isEnabled, null);

        this.items = items;
    }
}
