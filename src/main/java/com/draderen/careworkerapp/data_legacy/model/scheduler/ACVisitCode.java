/*
 * Describes a visit status code read from JSON, whose type string decides whether it marks a
 * cancellation or a hold. isCancelled and isOnHold compare that string with the two TYPE_
 * constants. getHoldReasons exposes the reason list only for on-hold codes.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixrorix.PersistedField;

public class ACVisitCode extends SummarizableEntity<Integer> {

    private static final long serialVersionUID = 794958619794984382L;
    private static final String FIELD_CODE = "code";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_REASONS = "reasons";
    public static final String TYPE_ON_HOLD = "on_hold";
    public static final String TYPE_CANCELLED = "cancelled";

    @SerializedName(value = "id")
    @PersistedField
    private Integer _id;

    @SerializedName(value = FIELD_CODE)
    @PersistedField
    private String _code;

    @SerializedName(value = FIELD_DESCRIPTION)
    private String _description;

    @SerializedName(value = FIELD_TYPE)
    @PersistedField
    private String _type;

    @SerializedName(value = FIELD_REASONS)
    private List<ACVisitHoldReason> _reasons;


    @Override
    public Integer getId() {
        return this._id;
    }

    ACVisitCode() {
        super();
    }

    public String getCode() {
        return this._code;
    }

    public String getDescription() {
        return this._description;
    }

    public String getType() {
        return this._type;
    }

    public boolean isCancelled() {
        // A null type matches neither constant, so both isCancelled and isOnHold then return
        // false.
        return TYPE_CANCELLED.equals(this._type);
    }

    public boolean isOnHold() {
        return TYPE_ON_HOLD.equals(this._type);
    }

    /**
     * @return the hold reasons, or null if this code is not of type TYPE_ON_HOLD
     */
    public List<ACVisitHoldReason> getHoldReasons() throws Exception {
        // Reasons carried by any other code type are hidden; for example, a "cancelled" code that
        // arrived with reasons still returns null here.
        if (!this.isOnHold()) {
            return null;
        }
        return this._reasons;
    }
}
