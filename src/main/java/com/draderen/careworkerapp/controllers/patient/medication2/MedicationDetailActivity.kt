/*
 * Screen that shows the details of one medication for a client. createIntent writes the
 * medication, client id and show-administration flag into the caller's client bundle and attaches
 * it to the intent. loadExtras reads the medication, flag and ACClient back, throwing a
 * missing-data exception if the medication or client is absent, before the base class load runs.
 * setupViews then adds the detail container fragment once, and a "medication2" broadcast reloads
 * the screen.
 */
package com.draderen.careworkerapp.controllers.patient.medication2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACClientActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailContainerFragment
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.data.serializers.getSerializable
import com.draderen.core.data.serializers.getSerializableByKey
import com.draderen.core.data.serializers.putSerializableWithKey

class MedicationDetailActivity : ACClientActivity() {

    companion object {
        private val TAG = MedicationDetailActivity::class.java.simpleName
        /**
         * Keys are prefixed with the class simple name, for example
         * "MedicationDetailActivity.extra_medication_obj", so they don't clash with other entries
         * in the shared client bundle.
         */
        private val EXTRA_MEDICATION_KEY = "$TAG.extra_medication_obj"
        private val EXTRA_CLIENT_ID_KEY = "$TAG.extra_client_id"
        private val EXTRA_MEDICATION_SETTINGS_KEY = "$TAG.extra_medication_settings"
        private val EXTRA_SHOW_ADMINISTRATION_KEY = "$TAG.extra_show_administration"

        /**
         * The caller's clientExtras bundle is written into directly and becomes the intent extras;
         * loadExtras also reads an ACClient by type from it, so the bundle must already hold one.
         */
        fun createIntent(context: Context, clientId: Int, clientExtras: Bundle, medication: Medication, showAdministration: Boolean? = false): Intent {

            medication.putSerializableWithKey(clientExtras, EXTRA_MEDICATION_KEY)
            clientId.putSerializableWithKey(clientExtras, EXTRA_CLIENT_ID_KEY)
            SerializableBundleSerializer.putSerializableWithKey(showAdministration, clientExtras, EXTRA_SHOW_ADMINISTRATION_KEY)
            return Intent(context, MedicationDetailActivity::class.java)
                .putExtras(clientExtras)
        }

        /**
         * Read-only getters expose the private keys so other code can read the same extras.
         */
        val medicationExtra: String
            get() = EXTRA_MEDICATION_KEY
        val clientIdExtra: String
            get() = EXTRA_CLIENT_ID_KEY
        val showAdministrationExtra: String
            get() = EXTRA_SHOW_ADMINISTRATION_KEY
    }

    override fun getLayoutId(): Int =
        R.layout.activity_medication_profile_detail


    private var medication: Medication? = null
    private var showAdministration: Boolean? = null
    private var client7: ACClient? = null

    @Throws(Exception::class)
    override fun loadExtras(bundle: Bundle?) {
        // Missing keys give null here; the null check below decides whether the screen can open.
        medication = bundle.getSerializableByKey(EXTRA_MEDICATION_KEY) as Medication?
        showAdministration = bundle.getSerializableByKey(EXTRA_SHOW_ADMINISTRATION_KEY) as Boolean?
        client7 = bundle.getSerializable(ACClient::class.java)
        val client = client7
        // The !! uses in setupViews rely on this check having passed for both medication and
        // client.
        if (medication == null || client == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
        super.loadExtras(bundle)
    }

    override fun onBroadcastReceived(type: String) {
        // Only this broadcast type triggers a reload; all others are ignored.
        if ("medication2" == type) {
            reload()
        }
    }

    /**
     * Returning false means no options menu is shown for this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return false
    }

    @Throws(Exception::class)
    override fun setupViews(sessionId: Int) {

        super.setupViews(sessionId)
        // A fragment already in the container, such as one restored after recreation, is kept, so
        // a second copy is never stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.medication_profile_detail_container) == null) {
            val fragment = MedicationDetailContainerFragment.newInstance(
                medication!!, client7!!)
            supportFragmentManager.beginTransaction().add(R.id.medication_profile_detail_container, fragment).commit()
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }
}
