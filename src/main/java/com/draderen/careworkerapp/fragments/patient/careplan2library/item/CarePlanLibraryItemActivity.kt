/*
 * A session activity that hosts CarePlanLibraryItemFragment for one care plan library.
 * createIntent writes five values into the intent through SerializableBundleSerializer under keys
 * prefixed with this class's name. readExtras reads them back and rejects a missing library id,
 * type or plural label. setupFragment uses the fields that readExtras fills: it sets the title
 * and, only when the container is empty, passes four of the values to a new fragment under the
 * fragment's own keys.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2library.item

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer

class CarePlanLibraryItemActivity : ACSessionActivity() {
    private var carePlanId: Int? = null
    private var libraryId: Int? = null
    private var libraryType: LibraryType? = null
    private var libraryLabelPlural: String? = null
    private var libraryLabel: String? = null

    /**
     * The kind of library the items come from; it travels through both the intent and the fragment
     * arguments as a serializable value.
     */
    enum class LibraryType {
        DIAGNOSES,
        GOAL,
        INTERVENTION
    }

    companion object {
        private val TAG: String = CarePlanLibraryItemActivity::class.java.simpleName

        /**
         * Keys take the simple class name as a prefix, e.g.
         * "CarePlanLibraryItemActivity.care_plan_id", so they differ from the fragment keys that
         * share the same suffix.
         */
        private val EXTRA_CARE_PLAN_ID: String = "${TAG}.care_plan_id"
        private val EXTRA_LIBRARY_ID: String = "${TAG}.library_id"
        private val EXTRA_LIBRARY_LABEL: String = "${TAG}.library_label"
        private val EXTRA_LIBRARY_LABEL_PLURAL: String = "${TAG}.library_label_plural"
        private val EXTRA_LIBRARY_TYPE: String = "${TAG}.library_type"

        fun getCarePlanIdKey(): String = EXTRA_CARE_PLAN_ID

        fun getLibraryIdKey(): String = EXTRA_LIBRARY_ID

        fun getLibraryLabelKey(): String = EXTRA_LIBRARY_LABEL

        fun getLibraryLabelPluralKey(): String = EXTRA_LIBRARY_LABEL_PLURAL

        fun getLibraryTypeKey(): String = EXTRA_LIBRARY_TYPE

        /**
         * carePlanId, libraryId, libraryLabel and libraryType may be passed as null. readExtras
         * later rejects a null libraryId or libraryType, while carePlanId and libraryLabel can
         * stay null in this activity.
         */
        fun createIntent(
            context: Context,
            carePlanId: Int?,
            libraryId: Int?,
            libraryLabel: String?,
            libraryLabelPlural: String,
            libraryType: LibraryType?
        ): Intent {
            val bundle: Bundle = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(carePlanId, bundle, getCarePlanIdKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryId, bundle, getLibraryIdKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryLabel, bundle, getLibraryLabelKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryLabelPlural, bundle, getLibraryLabelPluralKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryType, bundle, getLibraryTypeKey())

            return Intent(
                context,
                CarePlanLibraryItemActivity::class.java
            ).putExtras(bundle)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_care_plan_library_item
    }

    @Throws(Exception::class)
    override fun readExtras(bundle: Bundle) {
        super.readExtras(bundle)
        // The casts are to nullable types, so a null result is kept, while a value of another type
        // still fails the cast.
        carePlanId = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_CARE_PLAN_ID) as Int?
        libraryId = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_ID) as Int?
        libraryLabel = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_LABEL) as String?
        libraryLabelPlural = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_LABEL_PLURAL) as String?
        libraryType = SerializableBundleSerializer.getSerializableByKey(bundle, EXTRA_LIBRARY_TYPE) as LibraryType?

        if (libraryId == null || libraryType == null || libraryLabelPlural == null) {
            // carePlanId is not checked here; the fragment requires it in onSessionReady.
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
    }

    @Throws(Exception::class)
    override fun setupFragment(state: Int) {
        super.setupFragment(state)

        // Falls back to the generic library title when no singular label was passed.
        title = libraryLabel ?: getString(R.string.care_plan_library)

        val fragment = supportFragmentManager.findFragmentById(R.id.care_plan_library_item_fragment_container)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty; replacing it every time would discard the
        // restored fragment.
        if (fragment == null) {
            val fragmentBundle = Bundle()
            // libraryLabel is not forwarded, because the fragment only uses the plural label, for
            // its add-all button.
            SerializableBundleSerializer.putSerializableWithKey(carePlanId, fragmentBundle, CarePlanLibraryItemFragment.getCarePlanIdKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryId, fragmentBundle, CarePlanLibraryItemFragment.getLibraryIdKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryType, fragmentBundle, CarePlanLibraryItemFragment.getLibraryTypeKey())
            SerializableBundleSerializer.putSerializableWithKey(libraryLabelPlural, fragmentBundle, CarePlanLibraryItemFragment.getLibraryLabelPluralKey())

            val carePlanFragment = CarePlanLibraryItemFragment()
            carePlanFragment.arguments = fragmentBundle

            supportFragmentManager.beginTransaction()
                .replace(R.id.care_plan_library_item_fragment_container, carePlanFragment)
                .commit()
        }
    }
}
