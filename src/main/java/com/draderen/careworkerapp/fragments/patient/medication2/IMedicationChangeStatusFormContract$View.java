package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract$GenericView;

/**
 * Generic form view with a callback once the status has changed.
 */
public interface IMedicationChangeStatusFormContract$View extends IACForm2Contract$GenericView {
    void onStatusChanged();
}
