package app.http;

import data.source.QueryRepository;

/**
 * Query options build up in the shared params map under fixed keys, and clearCache resets all of
 * them.
 */
public abstract class PagedRequest<T, U> extends HttpRequestAdapter implements QueryRepository<T, U> {
    public PagedRequest(RequestContext requestContext, Object owner) {
        super(requestContext, owner);
    }

    public PagedRequest(RequestContext requestContext, Object owner, boolean offlineEnabled) {
        super(requestContext, owner, Boolean.valueOf(offlineEnabled));
    }

    @Override // data.source.QueryRepository
    public QueryRepository<T, U> limit(Integer limit) {
        // The limit is stored under the key "page".
        putCache("page", limit);
        return this;
    }

    @Override // data.source.QueryRepository
    public QueryRepository<T, U> setCount(Integer count) {
        putCache("count", count);
        return this;
    }

    @Override // data.source.QueryRepository
    public QueryRepository<T, U> filterBy(String field, boolean ascending) {
        // The sort field and its direction are stored as a pair, and each call overwrites both.
        putCache("order", field);
        putCache("asc", Boolean.valueOf(ascending));
        return this;
    }
}
