/*
 * Works out how the schedule card for one visit looks. The constructor sorts the visit into a
 * VisitStatus once. The colour, background, status icon and isFuture getters then map that stored
 * status to resources. fundingIcon and virtualCareIcon instead read the visit and permissions on
 * every access, so only they follow later changes to the visit.
 */
package schedule.visit

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.worksession.WorkSessionManager
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.core.util.DateUtil

class VisitCardStyle @JvmOverloads constructor(
    private val context: Context,
    private val visit: ACVisit,
    private val permissions: ACUserPermissions? = null
) {
    enum class VisitStatus {
        COMPLETE, INCOMPLETE, IN_PROGRESS, FUTURE, CANCELLED, VACANT
    }

    /**
     * This value is never recomputed, so build a new VisitCardStyle to pick up a changed visit.
     */
    val status: VisitStatus = computeStatus(visit)

    private fun computeStatus(visit: ACVisit): VisitStatus {
        val visitTime = visit.startDate
        val workSessionRepository = WorkSessionManager()

        // The branches are tried top to bottom and the first match wins. A cancelled visit with
        // one past session and none active gives COMPLETE, not CANCELLED. An assigned, uncancelled
        // visit with no sessions whose start has passed falls through to INCOMPLETE.
        return when {
            workSessionRepository.hasWorkSession(null, visit) -> VisitStatus.IN_PROGRESS
            visit.workSessions.any() -> VisitStatus.COMPLETE
            visit.isCancelled -> VisitStatus.CANCELLED
            !visit.isAssigned -> VisitStatus.VACANT
            DateUtil.isFuture(visitTime) -> VisitStatus.FUTURE
            else -> VisitStatus.INCOMPLETE
        }
    }

    val backgroundColor: Int
        get() =
            when (status) {
                VisitStatus.COMPLETE -> ContextCompat.getColor(context, R.color.ac_schedule_complete_background)
                VisitStatus.IN_PROGRESS -> ContextCompat.getColor(context, R.color.ac_schedule_current_background)
                // INCOMPLETE and FUTURE share a white background, and only backgroundDrawable and
                // statusColor tell them apart.
                VisitStatus.INCOMPLETE, VisitStatus.FUTURE -> ContextCompat.getColor(context, R.color.white)
                VisitStatus.VACANT -> ContextCompat.getColor(context, R.color.ac_schedule_vacant_background)
                VisitStatus.CANCELLED -> ContextCompat.getColor(context, R.color.ac_schedule_cancelled_background)
        }

    val backgroundDrawable: Drawable?
        get() {
            return when (status) {
                VisitStatus.COMPLETE -> ContextCompat.getDrawable(context, R.drawable.shape_schedule_past)
                VisitStatus.IN_PROGRESS -> ContextCompat.getDrawable(context, R.drawable.shape_schedule_current)
                VisitStatus.INCOMPLETE -> ContextCompat.getDrawable(context, R.drawable.shape_schedule_next)
                VisitStatus.FUTURE -> ContextCompat.getDrawable(context, R.drawable.shape_schedule_future)
                VisitStatus.VACANT -> ContextCompat.getDrawable(context, R.drawable.shape_schedule_vacant)
                VisitStatus.CANCELLED -> ContextCompat.getDrawable(context, R.drawable.shape_schedule_cancelled)
            }
    }

    val statusColor: Int
        get() {
            return when (status) {
                VisitStatus.COMPLETE -> ContextCompat.getColor(context, R.color.ac_schedule_complete)
                VisitStatus.IN_PROGRESS -> ContextCompat.getColor(context, R.color.ac_schedule_current)
                VisitStatus.INCOMPLETE -> ContextCompat.getColor(context, R.color.ac_schedule_next)
                VisitStatus.FUTURE -> ContextCompat.getColor(context, R.color.ac_schedule_future)
                VisitStatus.VACANT -> ContextCompat.getColor(context, R.color.ac_schedule_vacant)
                VisitStatus.CANCELLED -> ContextCompat.getColor(context, R.color.ac_schedule_cancelled)
            }
    }

    val statusIcon: Drawable?
        get() {
            // Only COMPLETE and IN_PROGRESS have an icon, so the other four statuses get null.
            return when (status) {
                VisitStatus.COMPLETE -> ContextCompat.getDrawable(context, R.drawable.ic_schedule_complete)
                VisitStatus.IN_PROGRESS -> ContextCompat.getDrawable(context, R.drawable.ic_schedule_clock_in)
                else -> null
            }
    }

    /**
     * The same tile shape is returned for every status.
     */
    val tileDrawable: Int
        get() = R.drawable.shape_schedule_future_tile

    val fundingIcon: Drawable?
        get() {
        // Cancellation is checked first, so a cancelled visit shows the cancel icon whether or not
        // it is funded.
        if (visit.isCancelled) {
            return ContextCompat.getDrawable(context, R.drawable.ic_schedule_cancel)
        }

        return if (visit.isFunded) {
            ContextCompat.getDrawable(context, R.drawable.ic_funded)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_unfunded)
        }
    }

    val virtualCareIcon: Drawable?
        get() = if (canUseVirtualCare()) {
            ContextCompat.getDrawable(context, R.drawable.videoconf_24dp_white)
        } else null

    val isFuture: Boolean
        get() = VisitStatus.FUTURE == status

    fun canUseVirtualCare(): Boolean {
        // This needs permissions to have been passed to the constructor, since they are read with
        // !!. virtualCareIcon calls this too.
        if (!permissions!!.virtualCarePermission().view()) {
            return false
        }

        // Facility clients are turned away before the service code is checked.
        if ("facility" == visit.clientType) {
            return false
        }

        // A visit with no service code counts as not allowing virtual care.
        return visit.serviceCode?.allowVirtualCare()?:false
    }
}
