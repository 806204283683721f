/*
 * Hosts the form for adding or editing one care plan item. createIntent packs the item type, its
 * display label, the client and care plan ids, an approval flag, the item being edited and its
 * related items into extras, under keys prefixed with the class name. readExtras reads these back,
 * rejects a missing label, type, client id or care plan id, and builds the title and labels from
 * string resources. createPresenter then builds a CarePlanItemFormPresenter around the care plan
 * id, and loadForm either reloads an existing form or asks that presenter to build the item form;
 * showItemSaved finishes with RESULT_OK.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import callbacks.SubmitCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.form.ACForm2SectionFragment
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.ACCarePlan2HttpAdapter
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.net.json.Form2SubmissionMapper
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver

class CarePlanItemFormActivity : ACGenericForm2Activity(), ICarePlanItemContract.View {

    /**
     * Set in onPageAppeared and refreshed by showSaveProgress.
     */
    private var formFragment: ACForm2SectionFragment? = null

    /**
     * Null means a new item. This choice selects the add or edit title, and the item's id becomes
     * the presenter's selected option.
     */
    private var carePlanItem: IACCarePlan2Item? = null
    private var relatedItems: List<AutocompleteItem>? = null

    /**
     * The same instance is handed to the presenter built in createPresenter.
     */
    private val submissionBuilder = SubmissionBuilder()
    /**
     * Not assigned in this class; reading it in loadForm before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var formBuilder: FormBuilder

    /** The displayed name of the item type. */
    private var label: String? = null

    /** The type of the new item. */
    private var type: String? = null

    /**
     * Both ids come from extras and are checked for null in readExtras, which the later !! uses
     * depend on.
     */
    private var clientId: Int? = null
    private var carePlanId: Int? = null
    /**
     * An absent flag is treated as false in loadForm.
     */
    private var hasDocumentApproval: Boolean? = null

    /** Formatted from string resources in [readExtras]. */
    private lateinit var formTitle: String
    /**
     * Built from format_primary_label and the label in readExtras.
     */
    private lateinit var primaryLabel: String
    private var relatedLabel: String? = null

    /**
     * Stored with the care plan contract type so that loadForm can call saveCarePlanItem on it.
     */
    private lateinit var formPresenter: ICarePlanItemContract.Presenter

    override fun createPresenter(): IACForm2Contract.Presenter {
        // carePlanId is force-unwrapped here, so readExtras must already have run; the HTTP
        // adapter gets this activity's httpTag.
        formPresenter = CarePlanItemFormPresenter(
            carePlanId!!,
            Form2SubmissionMapper(),
            submissionBuilder,
            this,
            ACCarePlan2HttpAdapter(ApplicationServices.adapterParams(), httpTag),
            _connectionHelper
        )

        formPresenter.setTitle(type)
        formPresenter.setSelectedOption(carePlanItem?.id)
        return formPresenter
    }

    override fun restoreForm(instanceStateBundle: Bundle?) {}
    override fun showSubmitResult(submission: ACForm2Submission) {}

    /**
     * Save progress is shown by refreshing the current form page.
     */
    override fun showSaveProgress() {
        formFragment?.refreshForm()
    }

    override fun showSubmissionResult(submission: ACForm2Submission, callback: SubmitCallback) {}

    override fun loadForm() {
        /* If the form has already been initiated from page one, just load it. */
        form?.let { presenter.loadForm(form!!, submission) } ?: run {
            // When there is no form yet, the presenter builds the item form. Related items default
            // to an empty list, and whether goals are shown follows the user's care plan config.
            formPresenter.saveCarePlanItem(
                type!!,
                AndroidStringResolver(this),
                formBuilder,
                clientId!!,
                formTitle,
                primaryLabel,
                userComponent.userConfig,
                hasDocumentApproval ?: false,
                userComponent.userConfig.carePlanConfig.displayGoals,
                carePlanItem,
                relatedItems ?: emptyList(),
                relatedLabel
            )
        }
    }

    override fun showValidationErrors(submissionItems: LinkedHashMap<String, String>) {}
    /**
     * Returns RESULT_OK to the caller and closes the form.
     */
    override fun showItemSaved() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // Only the type is saved here; restoreInstanceState reads it back under the same key.
        SerializableBundleSerializer.putSerializableWithKey(type, outState, typeKey)
    }

    override fun showTitle(form2TitleResId: Int) {
        showMessage(form2TitleResId)
    }

    override fun showPage(pageIndex: Int) {}
    /**
     * After the base handling, loading is switched off and a connectivity message is shown.
     */
    override fun onNetworkError() {
        super.onNetworkError()
        showLoading(false)
        showMessage(getString(R.string.api_error_connectivity))
    }

    override fun readExtras(extras: Bundle) {
        // All values are read before super.readExtras, and the required ones are checked after it.
        type = SerializableBundleSerializer.getSerializableByKey(extras, typeKey) as String?
        clientId = SerializableBundleSerializer.getSerializableByKey(extras, clientIdKey) as Int?
        carePlanId = SerializableBundleSerializer.getSerializableByKey(extras, carePlanIdKey) as Int?
        label = SerializableBundleSerializer.getSerializableByKey(extras, labelKey) as String?
        carePlanItem = SerializableBundleSerializer.getSerializableByKey(extras, carePlanItemKey) as IACCarePlan2Item?
        relatedItems = SerializableBundleSerializer.getListByKey(extras, relatedItemsKey)

        super.readExtras(extras)

        // A missing label, type, clientId or carePlanId aborts with
        // ACActivityMissingDataException; the approval flag, the item and the related items may be
        // absent.
        if (label == null || type == null || clientId == null || carePlanId == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }

        // Read only after the required values have been checked.
        hasDocumentApproval =
            SerializableBundleSerializer.getSerializableByKey(extras, hasDocumentApprovalKey) as Boolean?

        formTitle = if (carePlanItem == null) String.format(getString(R.string.format_action_add), label)
        else String.format(getString(R.string.format_action_edit), label)

        primaryLabel = String.format(getString(R.string.format_primary_label), label)

        /* Related items are of the parent type: diagnoses for goals, goals for interventions. */
        var parentLabel: String? = ""
        // A goal uses the configured diagnoses label and an intervention uses the goals label; any
        // other type keeps the default parent label.
        if ("goal" == type) parentLabel = userComponent.userConfig.carePlanConfig.diagnosesLabel
        else if ("intervention" == type) parentLabel =
            userComponent.userConfig.carePlanConfig.goalsLabel

        relatedLabel = String.format(getString(R.string.related_label_format), parentLabel)
    }

    /* Keep a reference to the fragment so that it can be refreshed. */
    override fun onPageAppeared(fragment: ACPagerFragment?) {
        super.onPageAppeared(fragment)
        // The cast uses as, so every page shown here must be an ACForm2SectionFragment.
        formFragment = fragment as ACForm2SectionFragment
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        super.restoreInstanceState(savedInstanceState)
        // Restores the type written by saveState, after the base class has restored its own state.
        type = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, typeKey) as String?
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // The session component injects into this activity after the base class's injection.
        ApplicationServices.getSessionComponent().inject(this)
    }

    companion object {
        /**
         * Request code for starting this activity for a result.
         */
        const val REQUEST_CODE = 8

        private val TAG2 = CarePlanItemFormActivity::class.java.simpleName
        /**
         * Each key is the simple class name plus a suffix, for example
         * CarePlanItemFormActivity.type.
         */
        private val typeKey = TAG2 + ".type"
        private val labelKey = TAG2 + ".label"
        private val clientIdKey = TAG2 + ".client_id"
        private val carePlanIdKey = TAG2 + ".care_plan_id"
        private val hasDocumentApprovalKey = TAG2 + ".has_document_approval"
        private val carePlanItemKey = TAG2 + ".care_plan_item"
        private val relatedItemsKey = TAG2 + ".care_plan_related_items"

        fun createIntent(
            context: Context,
            type: String,
            customizedTypeName: String,
            clientId: Int,
            carePlanId: Int,
            hasDocumentApproval: Boolean,
            carePlanItem: IACCarePlan2Item?,
            relatedItems: List<AutocompleteItem>?
        ): Intent {
            val extras = Bundle()

            SerializableBundleSerializer.putSerializableWithKey(type, extras, typeKey)
            SerializableBundleSerializer.putSerializableWithKey(customizedTypeName, extras, labelKey)
            SerializableBundleSerializer.putSerializableWithKey(clientId, extras, clientIdKey)
            SerializableBundleSerializer.putSerializableWithKey(carePlanId, extras, carePlanIdKey)
            SerializableBundleSerializer.putSerializableWithKey(
                hasDocumentApproval,
                extras,
                hasDocumentApprovalKey
            )
            SerializableBundleSerializer.putSerializableWithKey(carePlanItem, extras, carePlanItemKey)
            // Related items are stored with putCollectionLimited rather than
            // putSerializableWithKey, and readExtras reads them back with getListByKey.
            SerializableBundleSerializer.putCollectionLimited(relatedItems, extras, relatedItemsKey)

            return Intent(context, CarePlanItemFormActivity::class.java).putExtras(extras)
        }
    }
}
