/*
 * Pairs a presenter that takes the user's acceptance or refusal of the medication agreement with a
 * view whose only call of its own is complete.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.controllers.base.IACBaseView;

public interface IMedicationUserAgreementContract {
    public interface Presenter extends IACBasePresenter {
        void acceptAgreement();

        void declineAgreement();
    }

    public interface View extends IACBaseView {
        void complete();
    }
}
