package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;

/**
 * Extends the value-change listener, so implementors must also handle onFieldValueChanged.
 */
public interface IACForm2FieldContract$GroupPresenter extends IACForm2FieldValueChangeListener {

   boolean isFieldValid(ACForm2Field field);

   String getFieldErrorMessage(ACForm2Field field);
}
