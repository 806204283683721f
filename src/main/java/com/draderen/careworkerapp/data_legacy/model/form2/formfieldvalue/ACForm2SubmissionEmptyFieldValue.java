/*
 * A value that reports itself as present for every field, while its comparison and preview values
 * are null. The preview list and the serialized value come from the interface's DefaultImpls, the
 * Kotlin default bodies that are called explicitly here.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;

import java.util.ArrayList;

public final class ACForm2SubmissionEmptyFieldValue implements IACForm2SubmissionFieldValue {
    @Override
    public boolean hasValue(ACForm2Field field) {
        return true;
    }

    @Override
    public Object getComparisonValue() {
        return null;
    }

    @Override
    public String getPreviewValue() {
        return null;
    }

    @Override
    public ArrayList<String> getPreviewValueList(ACForm2Entity entity, ACForm2EntityPreviewHelper helper) {
        return IACForm2SubmissionFieldValue.DefaultImpls.getPreviewValueList(this, entity, helper);
    }

    @Override
    public Object getSerializedValue() {
        return IACForm2SubmissionFieldValue.DefaultImpls.getSerializedValue(this);
    }
}
