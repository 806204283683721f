/*
 * Progress-note payload: the note text, a sub-type, the author's user id, and the client's account
 * id plus two guid values. It can be built from raw ids or from an ACClient, whose id becomes the
 * account id and whose guid becomes guid_to. Some getters expose a field under another name:
 * getClientId returns the account id and getEmployeeId returns the user id.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Progress note content wrapper, nested inside ACNoteDocument
 */
public class ACNote extends BaseModel
{
    private static final long serialVersionUID = -7525296546760787665L;

    // Fields ======================================

    private static final String FIELD_ACCOUNT_ID = "account_id";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_GUID = "guid";
    private static final String FIELD_GUID_TO = "guid_to";
    private static final String FIELD_NOTE_SUBTYPE = "note_subtype";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_USER_NAME = "user_name";

    // Properties ======================================

    @SerializedName(value=FIELD_ACCOUNT_ID)
    private Integer _accountId;

    @SerializedName(value=FIELD_CONTENT)
    private String _content;

    @SerializedName(value=FIELD_GUID)
    private Integer _guid;

    @SerializedName(value=FIELD_GUID_TO)
    private Integer _guidTo;

    @SerializedName(value=FIELD_NOTE_SUBTYPE)
    private String _subType;

    @SerializedName(value=FIELD_USER_ID)
    private Integer _userId;


    // Getters ======================================

    public Integer getClientId()
    {
        return _accountId;
    }


    public String getContent()
    {
        // Never returns null; missing content is an empty string
        if(_content == null)
        {
            return "";
        }

        return _content;
    }


    public Integer getEmployeeId()
    {
        return _userId;
    }


    public Integer getGuid()
    {
        return _guid;
    }


    public Integer getGuidTo()
    {
        return _guidTo;
    }


    public String getSubType()
    {
        return _subType;
    }


    // Setters ======================================
    public void setContent(String content)
    {
        _content = content;
    }


    /**
     * Takes a primitive int, so this setter cannot clear the guid back to null.
     */
    public void setGuid(int guid)
    {
        _guid = guid;
    }


    public void setSubType(String subType)
    {
        _subType = subType;
    }


    // Constructors ======================================
    ACNote()
    {
    }


    /**
     * The int parameters are boxed into the Integer fields, so notes built here never have null
     * ids; the sub-type stays null until setSubType is called.
     */
    public ACNote(int userId, int guid, int accountId, int guidTo, String content)
    {
        _userId = userId;
        _guid = guid;
        _accountId = accountId;
        _guidTo = guidTo;
        _content = content;
    }


    public ACNote(int userId, int guid, ACClient client, String content)
    {
        // The guid argument becomes this note's own guid, while the client supplies both the
        // account id and guid_to, so client must not be null.
        this(userId, guid, client.getId(), client.getGuid(), content);
    }
}
