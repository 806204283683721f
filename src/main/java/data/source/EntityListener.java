package data.source;

import callback.CompletionCallback;

/**
 * A generic interface to listen to changes in the DB of entity Entity
 */
public interface EntityListener<Entity>{
    /**
     * Receives one entity; the callback signals when handling has finished.
     */
    public void deliverEntity(Entity entity, CompletionCallback callback);
}
