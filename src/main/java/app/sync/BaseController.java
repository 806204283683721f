package app.sync;

import android.content.Context;

import app.http.HttpRequestAdapter;

/**
 * Callback is the listener type that subclasses notify; it is stored as given and may be null if
 * the caller passes null.
 */
public abstract class BaseController<Callback> {
    protected Context context;
    protected Callback callback;
    private Object cacheKey;
    protected boolean active;

    public BaseController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Marks this controller as active and clears its cached requests.
     */
    public void start() {
        active = true;
        HttpRequestAdapter.clearCache(context, getCacheKey());
    }

    /**
     * Return context for this controller.
     * @return Environment context.
     */
    public Context getContext() {
        return context;
    }

    protected Object getCacheKey() {
        // Computed once and then reused, so start() and every request from a subclass share the
        // same key.
        if (cacheKey == null) cacheKey = HttpRequestAdapter.describeObject(this);
        return cacheKey;
    }

    /**
     * Check if stage has been started.
     * @return True if stage has been started.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Only clears the flag. Subclasses override this to begin their load after calling super.
     */
    public void stop() {
        this.active = false;
    }
}
