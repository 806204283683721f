/*
 * Pairs a status-form presenter, whose confirmStatusChange passes on a held submission, with a
 * view told through onStatusChanged that a change awaits confirmation.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract;

public interface IMedicationChangeStatusFormContract {
    public interface Presenter extends IACForm2Contract.Presenter {
        void confirmStatusChange();
    }

    public interface View extends IACForm2Contract.GenericView {
        void onStatusChanged();
    }
}
