/*
 * Client screen that hosts a FormDraftsFragment and passes it the client id and name, the user id
 * and an optional worksession id as bundle arguments. readIntentExtras and restoreClientData read
 * the client from a bundle through SerializableBundleSerializer, and saveClientData writes it
 * back, so the client survives recreation. Data updates and refreshDrafts both end in reloadDrafts
 * on the hosted fragment.
 */
package com.draderen.careworkerapp.controllers.drafts

import android.os.Bundle
import android.view.Menu
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACClientActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.fragments.patient.forms.FormDraftsFragment
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class FormDraftsActivity : ACClientActivity() {

    /**
     * Must be present after readIntentExtras, which throws ACActivityMissingDataException
     * otherwise. initViews reads it for the fragment arguments.
     */
    private var client2: ACClient? = null
    /**
     * Stays null unless FORM_DRAFT_WORKSESSION_UUID is enabled. A null value is still written into
     * the fragment arguments.
     */
    private var worksessionUuid: String? = null

    /**
     * The update type is ignored, so any update reloads the drafts.
     */
    override fun onDataUpdated(type: String) {
        refreshDrafts()
    }

    override fun saveClientData(outState: Bundle) {
        super.saveClientData(outState)
        SerializableBundleSerializer.putSerializable(client2, outState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_form_drafts
    }

    override fun refreshDrafts() {
        super.refreshDrafts()
        // The as? cast yields null when the container is empty or holds another kind of fragment,
        // and then nothing is reloaded.
        val fragment = supportFragmentManager.findFragmentById(R.id.form_drafts_fragment_container) as? FormDraftsFragment
        fragment?.reloadDrafts()
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)

        client2 = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient::class.java)

        if (isEnabled(FeatureFlag2.FORM_DRAFT_WORKSESSION_UUID)) {
            worksessionUuid = getClientUuid()
        }

        if (client2 == null) {
            throw ACActivityMissingDataException(getString(R.string.error_patient_not_found))
        }
    }

    override fun restoreClientData(savedInstanceState: Bundle) {
        super.restoreClientData(savedInstanceState)
        client2 = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient::class.java)
    }

    /**
     * Always reports the menu as shown, after the base class and setupMenu have filled it.
     */
    override fun onCreateOptionsMenu(menu: Menu) = true.also {
        super.onCreateOptionsMenu(menu)
        setupMenu(menu)
    }

    override fun initViews(savedInstanceState: Int) {
        super.initViews(savedInstanceState)
        title = getString(R.string.form_drafts)

        // A fragment that the fragment manager restores after recreation is kept, so the arguments
        // are only built when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.form_drafts_fragment_container) == null) {
            val fragment = FormDraftsFragment()
            val args = Bundle()

            SerializableBundleSerializer.putSerializableWithKey(
                client2?.id, args, "FormDraftsActivity.client_id")

            SerializableBundleSerializer.putSerializableWithKey(
                client2?.preferredAndFullName, args, "FormDraftsActivity.client_name")

            SerializableBundleSerializer.putSerializableWithKey(
                sessionPresenter.getUserContext().user.id, args, "FormDraftsActivity.user_id")

            SerializableBundleSerializer.putSerializableWithKey(
                worksessionUuid, args, "FormDraftsActivity.worksession_uuid")

            fragment.arguments = args

            supportFragmentManager.beginTransaction()
                .replace(R.id.form_drafts_fragment_container, fragment).commit()
        }
    }

    companion object
}
