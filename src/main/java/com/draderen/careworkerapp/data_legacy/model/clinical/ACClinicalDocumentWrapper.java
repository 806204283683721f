package com.draderen.careworkerapp.data_legacy.model.clinical;

import com.draderen.core.data.serializers.ACJsonSerializeException;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.validation.ACDataValidationException;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ACClinicalDocumentWrapper
 * - Stores any clinical document in the clinical document table, keeping its JSON in the extras
 */
@DatabaseTable(tableName = "tbl_clinical_document")
public class ACClinicalDocumentWrapper extends ACClinicalDocument<ACClinicalDocumentWrapper>
{
    private static final long serialVersionUID = 2937515692744474424L;


    // Getters ======================================

    public String getDocumentExtras()
    {
        return _extras;
    }


    // Abstract functions ======================================
    @Override
    protected boolean serializeExtras()
    {
        // Answers false for this class; here the extras string is assigned directly by
        // setDocument.
        return false;
    }


    @Override
    public Class<ACClinicalDocumentWrapper> getGenericClass()
    {
        return ACClinicalDocumentWrapper.class;
    }


    // Setters ======================================
    public void setDocument(ACClinicalDocument document)
    {
        String json = document.toJson();

        ACJsonSerializer jsonSerializer = new ACJsonSerializer();
        // Parses the document's JSON into this instance as the base type, so the base-class
        // columns take their values from the wrapped document.
        jsonSerializer.fromJsonWithInstance(json, ACClinicalDocument.class, this);

        _extras = json;
    }


    // Casting ======================================
    public <T extends ACClinicalDocument> T toDocument(Class<T> clazz)
        throws ACJsonSerializeException, ACDataValidationException
    {
        ACJsonSerializer jsonSerializer = new ACJsonSerializer();
        // Nothing here checks the requested class against the stored type, so the caller must pass
        // the right one, for example ACNoteDocument.class for a row whose type is progress_note.
        return jsonSerializer.fromJson(_extras, clazz);
    }


    // Constructors ======================================

    public ACClinicalDocumentWrapper(ACClinicalDocument document)
    {
        setDocument(document);
    }


    ACClinicalDocumentWrapper()
    {
    }
}
