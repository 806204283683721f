/*
 * A clinical document that wraps one ACNote as its data payload and exposes it through IACNote.
 * Content and sub-type reads and writes are forwarded to the note. The public constructors copy
 * the note's client id and employee id into the base account and user fields and set the type to
 * progress_note.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.careworkerapp.data_legacy.model.IACNote;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.google.gson.annotations.SerializedName;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;

/**
 * ACNoteDocument
 * - JSON Wrapper for clinical note document
 */
public class ACNoteDocument extends ACClinicalDocument<ACNoteDocument> implements IACNote
{
    private static final long serialVersionUID = -6435836731577356048L;

    // Properties ======================================

    @PersistedField
    @SerializedName(value = ACClinicalDocument.FIELD_DATA)
    @ExposedMember
    private ACNote _note;


    // Getters ======================================
    @Override
    public String getContent()
    {
        // Forwards to the note, so a document parsed without a data payload throws
        // NullPointerException here and in the other forwarding methods.
        return _note.getContent();
    }


    @Override
    protected Class<ACNoteDocument> getGenericClass()
    {
        return ACNoteDocument.class;
    }


    public ACNote getNote()
    {
        return _note;
    }


    @Override
    public String getSubType()
    {
        return _note.getSubType();
    }


    // Setters ======================================
    public void setContent(String content)
    {
        _note.setContent(content);
    }


    public void setSubType(String subType)
    {
        _note.setSubType(subType);
    }


    // Constructors ======================================
    ACNoteDocument()
    {
    }


    public ACNoteDocument(int userId, int guid, ACClient client, String content)
    {
        this(new ACNote(userId, guid, client, content));
    }


    public ACNoteDocument(ACNote note)
    {
        _note = note;
        // Every note document built through these constructors gets this fixed type string, while
        // the parameterless constructor leaves the type null until parsed.
        _type = "progress_note";
        _accountId = note.getClientId();
        _userId = _note.getEmployeeId();
    }
}
