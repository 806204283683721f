package com.draderen.careworkerapp.fragments.patient.careplan2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$View;

/**
 * Adds save feedback on top of the form view.
 */
public interface ICarePlanItemContract$View extends IACForm2Contract$View {
    void showItemSaved();
    void showSaveProgress();
}
