/*
 * Link record in tbl_client_to_report_form pairing a client id with a form id. The fields are
 * stored through ORMLite and serialized through Gson under the same names. The public constructor
 * derives the id from both ids, so a given pair always yields the same id string.
 */
package com.draderen.careworkerapp.data_legacy.model.reports;

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ixrorix.PersistedField;

/**
 * Database entity mapping forms to clients
 */

@DatabaseTable(tableName = "tbl_client_to_report_form")
public class ACClientToReportForm extends ACBaseUuidDbModel<ACClientToReportForm> {

    private static final long serialVersionUID = 39445759782793112L;

    /**
     * Each name serves as both the database column name and the JSON key.
     */
    public final static String FIELD_CLIENT_ID = "client_id";
    public final static String FIELD_FORM_ID = "form_id";

    @PersistedField
    @DatabaseField(columnName = FIELD_CLIENT_ID, canBeNull = false)
    @SerializedName(FIELD_CLIENT_ID)
    private Integer _clientId;

    @PersistedField
    @DatabaseField(columnName = FIELD_FORM_ID, canBeNull = false)
    @SerializedName(FIELD_FORM_ID)
    private Integer _formId;

    /**
     * Leaves both ids and _id unset; only the two-argument constructor builds the combined id.
     */
    ACClientToReportForm() {
    }

    public ACClientToReportForm(Integer clientId, Integer formId) {
        _clientId = clientId;
        _formId = formId;
        // The id is clientId, an underscore, then formId, so client 12 and form 7 give "12_7". A
        // null id appears as the text "null" through string concatenation.
        _id = _clientId + "_" + _formId;
    }

    public Integer getClientId() {
        return _clientId;
    }

    public Integer getFormId() {
        return _formId;
    }

    @Override
    protected Class<ACClientToReportForm> getGenericClass() {
        return ACClientToReportForm.class;
    }
}
