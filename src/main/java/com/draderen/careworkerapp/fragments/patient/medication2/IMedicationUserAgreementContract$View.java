package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.base.IACBaseView;

/**
 * View side of the agreement screen, told through complete when the flow ends.
 */
public interface IMedicationUserAgreementContract$View extends IACBaseView {
    void complete();
}
