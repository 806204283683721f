/*
 * Shows the care plan library for one care plan id. createIntent adds the id to the client extras,
 * readExtras reads it back and stops if it is absent, and initContent hands it to a
 * CarePlanLibraryFragment in the layout's container.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACClientActivity
import com.draderen.core.data.serializers.getSerializableByKey
import com.draderen.core.data.serializers.putSerializableWithKey

class CarePlanLibraryActivity : ACClientActivity() {

    companion object {
        private val TAG = CarePlanLibraryActivity::class.java.simpleName
        /**
         * Prefixing the key with the class name keeps it apart from other keys carried in the same
         * client extras bundle.
         */
        private val EXTRA_CARE_PLAN_ID = "$TAG.care_plan_id"

        val carePlanIdExtraKey: String
            get() = EXTRA_CARE_PLAN_ID

        fun createIntent(context: Context, clientsExtras: Bundle, carePlanId: Int?): Intent {
            // The id is written into the caller's bundle, which then becomes the intent's extras.
            carePlanId.putSerializableWithKey(clientsExtras, carePlanIdExtraKey)
            return Intent(context, CarePlanLibraryActivity::class.java)
                    .putExtras(clientsExtras)
        }
    }

    private var carePlanId: Int? = null

    override fun getLayoutId(): Int =
        R.layout.activity_care_plan_library

    override fun readExtras(bundle: Bundle?) {
        val carePlanIdExtra = bundle.getSerializableByKey<Int>(EXTRA_CARE_PLAN_ID)
        carePlanId = carePlanIdExtra

        // The check runs before super.readExtras, so a missing id stops the base class from
        // reading the rest of the extras.
        if (carePlanId == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
        super.readExtras(bundle)
    }

    override fun initContent(actionCode: Int) {
        super.initContent(actionCode)
        title = getString(R.string.care_plan_library)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty, which avoids a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.care_plan_library_fragment_container) == null) {
            // The fragment reads the id under its own key, not the activity's extra key.
            val arguments = carePlanId.putSerializableWithKey(Bundle(), CarePlanLibraryFragment.getCarePlanIdExtra())
            val fragment = CarePlanLibraryFragment().apply { this.arguments = arguments }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.care_plan_library_fragment_container, fragment)
                    .commit()
        }
    }
}
