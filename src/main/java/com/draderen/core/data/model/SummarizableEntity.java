package com.draderen.core.data.model;

import com.draderen.core.data.validation.ACDataValidationException;

import app.validation.RequiredFieldValidator;

/**
 * A model with a server id of type T. A null id means the entity is not on the server yet.
 */
public abstract class SummarizableEntity<T> extends BaseModel {

    private static final long serialVersionUID = 1L;

    public abstract T getId();

    /**
     * Throws when a field marked @PersistedField is null.
     */
    protected void validate() throws ACDataValidationException {
        new RequiredFieldValidator().validate(this);
    }
}
