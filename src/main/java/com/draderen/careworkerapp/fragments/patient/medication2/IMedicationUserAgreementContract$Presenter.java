package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;

/**
 * Presenter for the medication user agreement, offering only accept or decline.
 */
public interface IMedicationUserAgreementContract$Presenter extends IACBasePresenter {
    void acceptAgreement();

    void declineAgreement();
}
