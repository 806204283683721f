/*
 * Defines the navigation outcomes a medication administration screen hands to its host: route
 * changes, returns to the MAR or event-details screen, and one-off effects such as opening a link,
 * a monograph or a form. NavigationFactory builds NavigateToRoute values by choosing an
 * AdministrationMode route and packing its payload into a new Bundle through
 * SerializableBundleSerializer under a fixed key. A destination must read its argument back under
 * the same key, so the key strings here and there have to change together.
 */
package app.administration.mode

import android.os.Bundle
import app.clock.NamedItem
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.core.data.serializers.SerializableBundleSerializer
import medication.ui.CompletedAdminUiData
import medication.ui.MedicationSchedule
import medication.ui.PlannedAdminUiData

/**
 * Navigation side-effects for the host to handle.
 */
sealed class MedicationAdminNav {

    /**
     * args defaults to null, inclusive to false and popUpTo to null, so a bare route carries no
     * payload and no back-stack trimming.
     */
    data class NavigateToRoute(
        val route: NamedItem,
        val args: Bundle? = null,
        val inclusive: Boolean = false,
        val popUpTo: NamedItem? = null,
        val from: String? = null
    ) : MedicationAdminNav()

    /**
     * admins is keyed by String and defaults to an empty map, so a return to the MAR screen needs
     * no planned administrations.
     */
    data class ReturnToMARScreen(
        val admins: Map<String, PlannedAdminUiData> = emptyMap(),
    ) : MedicationAdminNav()

    /**
     * By default this pops back to AdministrationMode.Emar and shows a snackbar; callers override
     * either for another back-stack target or a silent return.
     */
    data class ReturnToEventDetailsScreen(
        val completedAdminUiData: CompletedAdminUiData,
        val popUpTo: NamedItem = AdministrationMode.Emar,
        val showSnackBar: Boolean = true
    ) : MedicationAdminNav()

    /**
     * Effect is a nested sealed branch, so a when over MedicationAdminNav can match Effect as one
     * case or each member separately.
     */
    sealed class Effect : MedicationAdminNav() {

        data class NavigateToHyperLink(val website: String) : Effect()

        data class NavigateToViewMonograph(
            val medicationName: String,
            val medicationId: Int
        ) : Effect()

        data class NavigateToEditDiscrepancy(
            val callbackKey: String,
            val form: ACForm2,
            val submission: ACForm2Submission
        ) : Effect()

        data class NavigateToChangeStatus(
            val callbackKey: String,
            val form: ACForm2,
            val submission: ACForm2Submission,
            val medicationName: String
        ) : Effect()

        /**
         * This is a separate class from the top-level OnAdministrationSaved below, even though
         * their fields match; a when branch on one never matches the other.
         */
        data class OnAdministrationSaved(
            val medAdmins: List<RalsaVan>,
            val isBulk: Boolean
        ) : Effect()

        data class OnAdministrationUpdated(val completedAdminUiData: CompletedAdminUiData) :
            Effect()

        object Dismissed: Effect()

    }

    /**
     * Because this one is not an Effect, handlers that only look at Effect subtypes never receive
     * it.
     */
    data class OnAdministrationSaved(
        val medAdmins: List<RalsaVan>,
        val isBulk: Boolean
    ) : MedicationAdminNav()

    /**
     * Each factory passes a newly created Bundle to the serializer, so no bundle built here is
     * shared between two navigations.
     */
    companion object NavigationFactory {

        /**
         * forCompletedAdminDetails and forCompletedAdmin store the same data under
         * "completed_administration" and differ only in route, so AdministrationDetails and
         * EditAdministration read it back the same way; neither sets inclusive or popUpTo.
         */
        fun forCompletedAdminDetails(
            completedAdminUiData: CompletedAdminUiData,
            from: String,
        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.AdministrationDetails,
                args = SerializableBundleSerializer.putSerializableWithKey(
                    completedAdminUiData,
                    Bundle(),
                    "completed_administration"
                ),
                from = from
            )

        fun forCompletedAdmin(
            completedAdminUiData: CompletedAdminUiData,
            from: String
        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.EditAdministration,
                args = SerializableBundleSerializer.putSerializableWithKey(
                    completedAdminUiData,
                    Bundle(),
                    "completed_administration"
                ),
                from = from
            )

        /**
         * This factory alone calls putSerializable without an explicit key, so
         * AdministerDateSelection must read the medication back with the serializer's own default;
         * from stays null.
         */
        fun forMedication(
            medication: Medication,
            inclusive: Boolean = false,
            popUpTo: NamedItem? = null
        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.AdministerDateSelection,
                args = SerializableBundleSerializer.putSerializable(medication, Bundle()),
                inclusive = inclusive,
                popUpTo = popUpTo
            )

        /**
         * forAdministration and forAdministrationDetails both store a MedicationSchedule under
         * "administration" but open PlannedAdministrationDetails and RecordAdministration
         * respectively.
         */
        fun forAdministration(
            adminUiData: MedicationSchedule,
            inclusive: Boolean = false,
            popUpTo: NamedItem? = null,
            from: String

        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.PlannedAdministrationDetails,
                args = SerializableBundleSerializer.putSerializableWithKey(
                    adminUiData,
                    Bundle(),
                    "administration"
                ),
                inclusive = inclusive,
                popUpTo = popUpTo,
                from = from
            )

        /**
         * The bulk factories use putCollectionLimited under "administrations"; this one opens
         * RecordBulkAdministration with from left null, while forAdministrationsFrom opens
         * ReviewBulkAdministration and requires from.
         */
        fun forAdministrations(
            adminUiDataList: List<PlannedAdminUiData>,
            inclusive: Boolean = false,
            popUpTo: NamedItem? = null
        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.RecordBulkAdministration,
                args = SerializableBundleSerializer.putCollectionLimited(
                    adminUiDataList,
                    Bundle(),
                    "administrations"
                ),
                inclusive = inclusive,
                popUpTo = popUpTo
            )

        fun forAdministrationsFrom(
            adminUiDataList: List<PlannedAdminUiData>,
            inclusive: Boolean = false,
            popUpTo: NamedItem? = null,
            from: String
        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.ReviewBulkAdministration,
                args = SerializableBundleSerializer.putCollectionLimited(
                    adminUiDataList,
                    Bundle(),
                    "administrations"
                ),
                inclusive = inclusive,
                popUpTo = popUpTo,
                from = from
            )

        fun forAdministrationDetails(
            adminUiData: MedicationSchedule,
            inclusive: Boolean = false,
            popUpTo: NamedItem? = null,
            from: String
        ): NavigateToRoute =
            NavigateToRoute(
                route = AdministrationMode.RecordAdministration,
                args = SerializableBundleSerializer.putSerializableWithKey(
                    adminUiData,
                    Bundle(),
                    "administration"
                ),
                inclusive = inclusive,
                popUpTo = popUpTo,
                from = from

            )
    }
}
