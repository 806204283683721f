/*
 * Shows a medication user agreement that the user must answer: back presses are ignored and no
 * options menu is shown. The agree button stays unclickable until the text fits on screen or has
 * been scrolled to the end, and a disagree click asks for confirmation first. Both answers go to
 * MedicationUserAgreementPresenter with the agreement id read from the bundle. The presenter then
 * finishes the activity on success or passes the error back here.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.Button
import android.widget.ScrollView
import app.dialog.DialogFactory
import adapter.MedicationManager
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACClientActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.ToastUtils
import com.draderen.httpclient.exception.HttpConnectionException
import java.util.Locale
import javax.inject.Inject

class MedicationUserAgreementActivity: ACClientActivity(), IMedicationUserAgreementContract.View {
    override fun complete() {
        finish()
    }

    /**
     * Connectivity failures get a toast; any other error uses the base handling.
     */
    override fun showError(e: Throwable?) {
        if (e is HttpConnectionException) {
            ToastUtils.showToastResource(this, R.string.api_error_connectivity)
        } else {
            super.showError(e)
        }
    }

    /**
     * Must be injected by injectDependencies before onInitPresenter reads it, or the lateinit
     * access throws.
     */
    @Inject
    lateinit var dataAdapter: MedicationManager
    private lateinit var presenter: IMedicationUserAgreementContract.Presenter

    override fun onBackPressed() {}

    override fun onCreateOptionsMenu(menu: Menu) = false


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindScrollListeners()
    }


    /**
     * Labels are uppercased with Locale.ROOT so casing does not depend on the device locale; only
     * the confirming choice declines.
     */
    private fun bindDisagreeButton() = findViewById<Button>(R.id.medication_disagreement_button).run {
        this.setOnClickListener {
            DialogFactory.buildAlertDialog(
                this@MedicationUserAgreementActivity,
                getString(R.string.are_you_sure),
                getString(R.string.dont_agree_disclaimer),
                getString(R.string.yes_i_am_sure).uppercase(Locale.ROOT),
                { _, _ ->
                    presenter.declineAgreement()
                },
                getString(R.string.cancel).uppercase(Locale.ROOT),
                { dialog, _ ->
                    dialog.dismiss()
                }
            ).show()
        }
    }

    override fun getLayoutResId() = R.layout.activity_medication_user_agreement

    override fun onSetupViews(layoutResId: Int) {
        supportActionBar?.hide()
        super.onSetupViews(layoutResId)
        bindAgreeButton()
        bindDisagreeButton()
    }

    override fun onInitPresenter(savedInstanceState: Bundle?) {
        // The agreement id must be in this bundle, or the !! throws; the presenter is created
        // before the base init runs.
        val draftId = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, EXTRA_AGREEMENT_ID) as String?
        presenter = MedicationUserAgreementPresenter(this, dataAdapter, draftId!!)
        super.onInitPresenter(savedInstanceState)
    }

    private fun enableAgreeButton() = findViewById<Button>(R.id.medication_agreement_button).run {
        alpha = 1F
        isClickable = true
    }

    private fun bindAgreeButton() = findViewById<Button>(R.id.medication_agreement_button).run {
        this.setOnClickListener {
            presenter.acceptAgreement()
        }
        // This must come after setOnClickListener, which makes the view clickable again.
        isClickable = false
    }


    /**
     * Layout check: a view of 1200 with content of 1000 gives 200, which is ≥ 0, so the content
     * fits and the button is enabled at once; content of 1500 gives -300, so it waits for
     * scrolling. Scroll check: a content bottom of 1500 equals height 1200 plus scrollY 300 only
     * at the very end. Both listeners stay registered and may fire again, but enabling twice
     * changes nothing.
     */
    private fun bindScrollListeners() = findViewById<ScrollView>(R.id.medication_agreement_scrollview).run {

        viewTreeObserver.addOnGlobalLayoutListener {
            val hiddenPixels = measuredHeight - getChildAt(0).height
            if (hiddenPixels >= 0) {
                enableAgreeButton()
            }
        }
        viewTreeObserver.addOnScrollChangedListener {
            val hasReachedBottom = getChildAt(0).bottom == height + scrollY
            if (hasReachedBottom) {
                enableAgreeButton()
            }
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }

    companion object {
        const val FORM_VERSION = 8
        private val TAG = MedicationUserAgreementActivity::class.java.simpleName

        private val EXTRA_CLIENT_ID = TAG + ".extra_client_id"
        private val EXTRA_AGREEMENT_ID = TAG + ".extra_agreement_id"


        fun createIntent(
            context: Context,
            clientId: Int,
            clientExtras: Bundle,
            agreementId: String
        ): Intent {
            // build out the extras
            SerializableBundleSerializer.putSerializableWithKey(clientId, clientExtras, EXTRA_CLIENT_ID)
            // Writes both values into the caller's clientExtras bundle, then copies the whole
            // bundle onto the intent.
            SerializableBundleSerializer.putSerializableWithKey(agreementId, clientExtras, EXTRA_AGREEMENT_ID)
            return Intent(context, MedicationUserAgreementActivity::class.java)
                .putExtras(clientExtras)
        }

    }
}
