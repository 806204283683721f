/*
 * Sends the user's agree or decline answer for one agreement id through MedicationManager. It
 * shows a loading state while the call runs, then either completes the view or passes it the
 * error.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import adapter.MedicationManager
import callback.CompletionCallback

class MedicationUserAgreementPresenter(
    private var view: IMedicationUserAgreementContract.View?,
    private val dataAdapter: MedicationManager,
    private val agreementId: String
) : IMedicationUserAgreementContract.Presenter {
    private fun submitAgreement(isAgreed: Boolean) {
        view?.showLoading(true)
        dataAdapter.lookupMedication(agreementId, isAgreed, object : CompletionCallback {
            override fun onComplete() {
                view?.showLoading(false)
                view?.complete()
            }

            override fun error(error: Throwable?) {
                view?.showLoading(false)
                view?.showError(error)
            }
        })
    }

    override fun acceptAgreement() {
        submitAgreement(true)
    }

    override fun declineAgreement() {
        submitAgreement(false)
    }

    /**
     * Callbacks that arrive after this find a null view and do nothing.
     */
    override fun detachView() {
        view = null
    }
}
