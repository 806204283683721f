package app.query;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/**
 * Shared BaseDataSource with no key, name, page info or text, an empty load task from
 * QueryDefaults, and empty tag and sub-query lists, and it is disabled. The private constructor
 * keeps EMPTY the only instance.
 */
final class EmptyRequest extends BaseDataSource {

    public static final EmptyRequest EMPTY = new EmptyRequest();

    private EmptyRequest() {
        super(null, null, null, null, QueryDefaults.emptyLoadTask(), (Collection<? extends Object>) CollectionsKt.emptyList(),
                (Collection<? extends BaseDataSource>) CollectionsKt.emptyList(), false, null);
    }
}
