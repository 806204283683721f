/*
 * Forwards every repository call to a delegate that the subclass builds for the current
 * DataSource. The delegate is created on first use from getSource and then cached. Changing the
 * source drops the cached delegate, so the next call builds one for the new source.
 */
package data.source;

import app.http.RequestContext;
import callback.ListCallback;
import callback.ResultCallback;

public abstract class DelegatingRepository<T, U extends EntityRepository<T, V>, V> extends BaseRepository implements EntityRepository<T, V> {

    private U cachedDelegate;

    public DelegatingRepository(RequestContext requestContext, Object payload) {
        super(requestContext, payload);
    }

    @Override
    public void loadById(V id, ResultCallback<T> callback) {
        getDelegate().loadById(id, callback);
    }

    @Override
    public void setSource(DataSource source) {
        super.setSource(source);
        clearDelegate();
    }

    public void clearDelegate() {
        this.cachedDelegate = null;
    }

    /**
     * Null makes the next getSource resolve again from the offline check, and a fresh delegate is
     * then built for that result.
     */
    public void resetSource() {
        setSource(null);
    }

    protected abstract U createDelegate(DataSource source);

    @Override
    public void load(ListCallback<T> callback) {
        getDelegate().load(callback);
    }

    public U getDelegate() {
        if (cachedDelegate == null) {
            cachedDelegate = createDelegate(getSource());
        }
        return cachedDelegate;
    }

    /**
     * A delegate set here is discarded by any later setSource or resetSource.
     */
    public void setDelegate(U delegate) {
        this.cachedDelegate = delegate;
    }

    @Override
    public Object putCache(String key, Object value) {
        return getDelegate().putCache(key,value);
    }

    @Override
    public void release() {
        // If no delegate exists yet, one is created just so it can be released.
        getDelegate().release();
    }

    @Override
    public void clearCache() {
        getDelegate().clearCache();
    }

}
