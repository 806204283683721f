package com.draderen.core.data.model;

/**
 * A model with a server id of type T. A null id means the entity is not on the server yet.
 */
public abstract class SummarizableEntity<T> extends BaseModel {

    private static final long serialVersionUID = 1L;

    public abstract T getId();
}
