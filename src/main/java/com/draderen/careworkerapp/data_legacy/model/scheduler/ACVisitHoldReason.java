/*
 * A named hold reason read from JSON by its id and name keys, listed under an on-hold ACVisitCode
 * and referenced by id from ACVisitStatus.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACVisitHoldReason extends SummarizableEntity<Integer> {
    private static final long serialVersionUID = 8072881030384435202L;
    private static final String FIELD_NAME = "name";
    private static final String FIELD_ID = "id";


    @SerializedName(value = FIELD_ID)
    @PersistedField
    private Integer _id;

    @SerializedName(value = FIELD_NAME)
    @PersistedField
    private String _name;

    @Override
    public Integer getId() { return this._id; }

    ACVisitHoldReason() {
        super();
    }

    public String getName() {
        return this._name;
    }

}
