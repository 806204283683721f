/*
 * Pairs a visit status id with the id of an ACVisitCode and an optional ACVisitHoldReason id. The
 * constructors take either raw ids or the code and reason objects, from which only the ids are
 * kept.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACVisitStatus extends SummarizableEntity<Integer>
{
    private static final long serialVersionUID = -7776485524274273944L;
    private static final String FIELD_CODE_ID = "code_id";
    private static final String FIELD_REASON_ID = "reason_id";

    @SerializedName(value = "id")
    @PersistedField
    private Integer _id;

    @SerializedName(value = FIELD_CODE_ID)
    @PersistedField
    private Integer _codeId;

    @SerializedName(value = FIELD_REASON_ID)
    private Integer _reasonId;

    @Override
    public Integer getId() {
        return this._id;
    }

    ACVisitStatus(){
        super();
    }

    public ACVisitStatus(Integer id, Integer codeId, Integer reasonId) {
        this._id = id;
        this._codeId = codeId;
        this._reasonId = reasonId;
    }

    /**
     * The code must be non-null because its id is read here; the reason id stays null, as for a
     * cancelled status.
     */
    public ACVisitStatus(Integer id, ACVisitCode code) {
        this._id = id;
        this._codeId = code.getId();
    }

    /**
     * Both objects must be non-null; only their ids are kept, so later changes to the objects do
     * not affect this status.
     */
    public ACVisitStatus(Integer id, ACVisitCode code, ACVisitHoldReason reason) {
        this._id = id;
        this._codeId = code.getId();
        this._reasonId = reason.getId();
    }

    public Integer getCodeId() {
        return this._codeId;
    }

    public Integer getReasonId() {
        return this._reasonId;
    }


}
