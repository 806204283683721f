package data.source;

import callback.ListCallback;

/**
 * A generic interface for classes that can query paginated lists of Entity instances
 */
public interface Repository<Entity> {
    /**
     * Loads all Entities of the Type <Entity>
     */
    void load(ListCallback<Entity> callback);

    void release();

    /**
     * Stores an object under a name; what is returned is left to implementations.
     */
    Object putCache(String name, Object object);

    void clearCache();
}
