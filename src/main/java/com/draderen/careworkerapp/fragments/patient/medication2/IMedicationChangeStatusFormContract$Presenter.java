package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$Presenter;

/**
 * Form presenter that adds one step: confirming a status change.
 */
public interface IMedicationChangeStatusFormContract$Presenter extends IACForm2Contract$Presenter {
    void confirmStatusChange();
}
