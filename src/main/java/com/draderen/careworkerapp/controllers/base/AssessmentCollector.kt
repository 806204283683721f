/*
 * Reacts to an emergency-notification state only when it is marked shown. It first turns the
 * progress indicator off, then lets the notification type decide the response. A MESSAGE type
 * opens an OK dialog whose click reports AssessmentSuccess to the view model. An ASSESSMENT type
 * pushes an EmergencyAssessmentFragment onto the back stack, with the service and visit ids as
 * arguments. Any other type changes nothing beyond the progress.
 */
package com.draderen.careworkerapp.controllers.base

import android.os.Bundle
import androidx.fragment.app.add
import androidx.fragment.app.commit
import com.draderen.careworkerapp.data_legacy.model.user.ACEmergencyNotificationType
import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment
import com.draderen.careworkerapp.R
import com.draderen.core.data.serializers.putSerializableWithKey
import app.dialog.Dialogs
import app.tabs.ActivityTab
import visitdetail.EmergencyNotificationUiState

internal fun handleAssessmentState(
    emergencyNotificationUiState: EmergencyNotificationUiState,
    activity: VisitHubActivity,
    serviceId: Int,
    visitId: Int?
) {
    if (emergencyNotificationUiState.show) {
        // Progress is cleared with no clock state before any dialog or fragment appears.
        updateProgress(activity, false, null)

        when (emergencyNotificationUiState.type) {
            ACEmergencyNotificationType.MESSAGE -> {
                Dialogs.showDialog(
                    activity,
                    emergencyNotificationUiState.title,
                    emergencyNotificationUiState.message,
                    activity.getString(R.string.ok),
                    AssessmentDialogClick(activity)
                )
            }

            ACEmergencyNotificationType.ASSESSMENT -> {
                val bundle = Bundle().apply {
                    serviceId.putSerializableWithKey(
                        this,
                        "service_id"
                    )
                    // The visit_id key is written only when visitId is non-null, so the fragment
                    // finds the key absent rather than holding a null.
                    visitId?.let {
                        it.putSerializableWithKey(
                            this,
                            "visit_id"
                        )
                    }
                }
                // The tab name serves as both the fragment tag and the back-stack entry name, and
                // findFragmentByTag below looks it up.
                val tag = ActivityTab.EMERGENCY_ASSESSMENT.toString()
                val currentFragment =
                    activity.supportFragmentManager.findFragmentByTag(
                        tag
                    )

                // Prevents double opening
                if (currentFragment?.isVisible != true) {
                    activity.supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        // Adding to the back stack under the tag lets Back remove the assessment
                        // fragment.
                        addToBackStack(tag)
                        add<EmergencyAssessmentFragment>(
                            R.id.main_activity_container_view,
                            tag = tag,
                            args = bundle
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
