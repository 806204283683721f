package data.source;

import com.draderen.dbclient.exception.DbTransactException;

import callback.ResultCallback;

/**
 * A generic interface for persisting Entity instances to database
 */
public interface EntityWriter<Entity> {
    /**
     * Writes one entity; database failures surface as a DbTransactException.
     */
    void persist(Entity entity) throws DbTransactException;

    void queryAll(ResultCallback<Entity> callback);
}
