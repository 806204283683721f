/*
 * Record of one document's approval state for a client: its status string, type, optional document
 * URL, and the ids and dates for its creation, last update and last status change. The class has
 * no setters, and its package-private constructor leaves every field null until JSON is parsed
 * into it under the listed keys. Each getter returns its stored field unchanged, so absent keys
 * read back as null.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ixrorix.PersistedField;

/**
 * ACDocumentApproval
 * - Approval status of a single document
 */
public class ACDocumentApproval extends SummarizableEntity<Integer>
{
    private static final long serialVersionUID = -8810051361323542532L;

    // Variables ======================================

    public static final String FIELD_CLIENT_ID = "client_id";
    public static final String FIELD_CREATED_AT = "created_at";
    public static final String FIELD_CREATE_USER_ID = "create_user_id";
    public static final String FIELD_DOCUMENT_URL = "document_url";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_STATUS_UPDATED_AT = "status_updated_at";
    public static final String FIELD_STATUS_UPDATE_USER_ID = "status_update_user_id";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_UPDATED_AT = "updated_at";
    public static final String FIELD_UPDATE_USER_ID = "update_user_id";


    @SerializedName(value=FIELD_CLIENT_ID)
    @PersistedField
    private Integer _clientId;

    @SerializedName(value = FIELD_CREATE_USER_ID)
    @PersistedField
    private Integer _createUserId;

    /**
     * Built by the JSON parser from the created_at text, so the accepted format depends on how
     * that parser is configured; the other two dates follow the same rule.
     */
    @SerializedName(value = FIELD_CREATED_AT)
    @PersistedField
    private Date _createdDate;

    /**
     * Unlike every other field here, the document URL carries no PersistedField annotation.
     */
    @SerializedName(value = FIELD_DOCUMENT_URL)
    private String _documentUrl;

    /**
     * Keyed by the literal id instead of a constant; getId exposes it as the entity key required
     * by SummarizableEntity<Integer>.
     */
    @SerializedName(value = "id")
    @PersistedField
    private Integer _id;

    /**
     * Status is a free string; no set of allowed values is enforced here.
     */
    @SerializedName(value = FIELD_STATUS)
    @PersistedField
    private String _status;

    @SerializedName(value = FIELD_STATUS_UPDATE_USER_ID)
    @PersistedField
    private Integer _statusUpdateUserId;

    @SerializedName(value = FIELD_STATUS_UPDATED_AT)
    @PersistedField
    private Date _statusUpdatedDate;

    @SerializedName(value = FIELD_TYPE)
    @PersistedField
    private String _type;

    @SerializedName(value = FIELD_UPDATE_USER_ID)
    @PersistedField
    private Integer _updateUserId;

    @SerializedName(value = FIELD_UPDATED_AT)
    @PersistedField
    private Date _updatedDate;


    // Getters ======================================
    @Override
    public Integer getId()
    {
        // Boxed, so it is null until an id has been parsed.
        return _id;
    }


    public Integer getClientId()
    {
        return _clientId;
    }


    public Integer getCreateUserId()
    {
        return _createUserId;
    }


    public Date getCreatedDate()
    {
        return _createdDate;
    }


    public String getDocumentUrl()
    {
        return _documentUrl;
    }


    public String getStatus()
    {
        return _status;
    }


    public Integer getStatusUpdateUserId()
    {
        return _statusUpdateUserId;
    }


    public Date getStatusUpdatedDate()
    {
        return _statusUpdatedDate;
    }


    public String getType()
    {
        return _type;
    }


    public Integer getUpdateUserId()
    {
        return _updateUserId;
    }


    public Date getUpdatedDate()
    {
        return _updatedDate;
    }


    // Constructors ======================================
    ACDocumentApproval()
    {
    }
}
