package app.query;

import java.util.Collection;

import kotlin.collections.u_2;

final class EmptyRequest extends BaseDataSource {

    /**
     * Shared instance; the private constructor means no other EmptyRequest can be created.
     */
    public static final EmptyRequest EMPTY = new EmptyRequest();

    private EmptyRequest() {
        super(null, null, null, null, QueryDefaults.emptyLoadTask(), (Collection<? extends Object>) u_2.k(),
                (Collection<? extends BaseDataSource>) u_2.k(), false, null);
    }
}
