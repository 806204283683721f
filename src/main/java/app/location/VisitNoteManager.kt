/*
 * Builds visit notes for clock-ins and clock-outs made out of range, with a line saying how much
 * location permission the user had. It also sends a work session's warning note for upload. Every
 * note is written as the user from userSettings.id, and its text uses `<br>` separators. The
 * warning note is stored on the work session: clearWarningVisitNote removes it and
 * uploadWarningVisitNote queues it.
 */
package app.location

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType
import app.api.ApiEndpoints
import app.upload.UploadDispatcher

class VisitNoteManager(
    private val uploadHelper: UploadDispatcher,
    private val userSettings: ACUserSettings
) {
    /**
     * Always returns the full text for every permission type.
     */
    private fun buildLocationMessage(type: LocationPermissionType, isClockIn: Boolean): String {
        return "Incorrect Location on ${if (isClockIn) "Clock In" else "Clock Out"} <br> Out of range <br>" +
                when (type) {
                    LocationPermissionType.NONE -> "No Permissions Granted"
                    LocationPermissionType.COURSE -> "Precise Location: Off"
                    LocationPermissionType.FINE -> "Precise Location: On"
                }
    }

    /**
     * NONE always gets the full text. With shortText, COURSE is cut to its permission line and
     * FINE gives null. The base ends in a space, so the full forms hold a double space before
     * `<br>`.
     */
    private fun buildOutOfRangeMessage(
        type: LocationPermissionType,
        isClockIn: Boolean,
        shortText: Boolean
    ): String? {
        val base = "Incorrect Location on ${if (isClockIn) "Clock In" else "Clock Out"} <br> Out of range "

        return when (type) {
            LocationPermissionType.NONE -> "$base <br> No Permissions Granted"
            LocationPermissionType.COURSE -> if (shortText) "Precise Location: Off" else "$base <br> Precise Location: Off"
            LocationPermissionType.FINE -> if (shortText) null else "$base <br> Precise Location: ON"
        }
    }


    fun clearWarningVisitNote(workSession: ACWorkSession) {
        workSession.warningVisitNote = null
    }

    /**
     * Create a visit note based on location permission type
     */
    fun createVisitNote(
        permissionType: LocationPermissionType,
        visitId: Int,
        isClockIn: Boolean
    ): ACVisitNote {
        // Always returns a note, because buildLocationMessage never returns null.
        val message = buildLocationMessage(permissionType, isClockIn)
        return ACVisitNote(visitId, userSettings.id, message)
    }

    fun createLocationNote(
        message: String?,
        visitId: Int,
        permissionType: LocationPermissionType,
        isClockIn: Boolean,
        shortText: Boolean
    ): ACVisitNote? {
        val middle = buildOutOfRangeMessage(permissionType, isClockIn, shortText)

        // With COURSE on clock in, shortText true and message "Late", the result is "Precise
        // Location: Off<br> Late". A null or empty message leaves only the built line.
        val finalMessage = when {
            !message.isNullOrEmpty() ->
                if (middle != null) "$middle<br> $message" else message

            else -> middle
        }

        // The message is null only for FINE with shortText and a null or empty message; in that
        // case no note is created.
        return if (finalMessage != null) {
            ACVisitNote(visitId, userSettings.id, finalMessage)
        } else {
            null
        }
    }

    fun uploadWarningVisitNote(workSession: ACWorkSession) {
        // Returns silently if there is no warning note or no visit id. Otherwise the note goes to
        // the dispatcher as a "visit_note" upload aimed at that visit's patient notes URL.
        val warningVisitNote = workSession.warningVisitNote ?: return
        val visitId = workSession.visitId ?: return
        val upload = ACUpload(
            warningVisitNote, "visit_note", ApiEndpoints.patientNotesUrl(visitId.toInt())
        )
        uploadHelper.accept(upload)
    }
}
