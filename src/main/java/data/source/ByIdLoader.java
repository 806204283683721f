/*
 * Contract for loading a single entity by its id, reporting through a callback, plus release.
 */
package data.source;

import callback.ResultCallback;

public interface ByIdLoader<Entity, EntityId>{

    void loadById(EntityId id, ResultCallback<Entity> callback);

    void release();
}
