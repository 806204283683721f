/*
 * Shows a form for completing one care plan item and finishes with RESULT_OK once the save
 * succeeds. createIntent packs the item's type and a serialized copy of the item into extras, and
 * readExtras rebuilds the item by that type or throws ACActivityMissingDataException.
 * createPresenter builds the injector and presenter and keeps typed references to both. loadForm
 * then either reattaches an existing form manager or has the presenter build the form from the
 * item.
 */
package com.draderen.careworkerapp.controllers.patient.careplan2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.services.ApplicationServices

class ACCarePlan2CompleteItemActivity : ACGenericForm2Activity(),
                                        IACCarePlan2CompleteItemContract.View {

    companion object {
        /**
         * The itemType written here must match one of the cases in readExtras, or the screen fails
         * to open.
         */
        fun createIntent(context: Context,
                         item: IACCarePlan2Item,
                         expirationDate: String?) : Intent {
            val extras = Bundle().apply {
                putString("extra_item_type", item.itemType)
                putString(ACGenericForm2Activity.WORK_SESSION_UUID_KEY, expirationDate)
                SerializableBundleSerializer.putSerializable(item, this)
            }

            return Intent(context,
                          ACCarePlan2CompleteItemActivity::class.java).putExtras(extras)
        }
    }

    private lateinit var thisPresenter : IACCarePlan2CompleteItemContract.Presenter
    private lateinit var injector : IACCarePlan2CompleteItemContract.Injector

    /**
     * The injector and presenter are also stored in the lateinit fields as a side effect; loadForm
     * reads thisPresenter, so it must only be called after this has run.
     */
    override fun createPresenter(): IACForm2Contract.Presenter =
        ACCarePlan2CompleteItemInjector(ApplicationServices.adapterParams(),
                                        sessionPresenter.getUserContext().config.carePlanConfig
        ).also { injector ->
            this.injector = injector
        }.run {
            ACCarePlan2CompleteItemPresenter(this@ACCarePlan2CompleteItemActivity,
                                             injector).also {
                                                 this@ACCarePlan2CompleteItemActivity.thisPresenter = it }
        }

    private var item: IACCarePlan2Item? = null

    /**
     * item!! holds once readExtras has finished, because readExtras either sets item or throws.
     */
    override fun loadForm() = formManager2?.let { formManager ->
        // reuse the existing form manager if there is one
        this.presenter.attachFormManager(formManager)
    } ?: run {
        // otherwise build the form from the item read from the extras
        thisPresenter.completeItem(item!!)
    }

    override fun showCompleteForm() { submitLabel = getString(R.string.complete) }

    override fun showItem(item: IACCarePlan2Item) {
        // The caller is not sent the item and learns of success only through RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showItemError(item: IACCarePlan2Item,
                               error: Throwable) = showError(error)

    /**
     * The presenter chooses this resolve label for diagnosis items and the complete label for all
     * others.
     */
    override fun showItemCompleted() { submitLabel = getString(R.string.resolve) }

    /**
     * Nothing is restored here; loadForm reuses formManager2 instead when the base class has one.
     */
    override fun restoreForm(savedInstanceState: Bundle?) = Unit

    override fun readExtras(savedInstanceState: Bundle?) {
        super.readExtras(savedInstanceState)

        val item = savedInstanceState?.let {
            // For example, the type goal is deserialized as an ACCarePlan2Goal; any other string,
            // or a missing key, gives null and leads to the throw below.
            when (it.getString("extra_item_type")) {
                "intervention" -> SerializableBundleSerializer.getSerializable(it,
                                                                               ACCarePlan2Intervention::class.java)
                "goal" -> SerializableBundleSerializer.getSerializable(it,
                                                                       ACCarePlan2Goal::class.java)
                "diagnosis" -> SerializableBundleSerializer.getSerializable(it,
                                                                            ACCarePlan2Diagnosis::class.java)
                else -> null
            }
        }

        item ?: throw ACActivityMissingDataException(this,
                                                     "Care Plan Item")

        this.item = item
    }
}
