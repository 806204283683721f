/*
 * Holds the id read from the JSON key "work_session_id". getId returns it under the plain name id.
 */
package com.draderen.careworkerapp.data_legacy.model.api;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACApiWorkSessionResponse extends BaseModel
{
    private static final long serialVersionUID = -5961763914552979721L;

    @PersistedField @SerializedName("work_session_id") private Integer _id;

    public Integer getId()
    {
        return _id;
    }
}
