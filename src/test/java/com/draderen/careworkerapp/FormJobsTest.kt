package com.draderen.careworkerapp

import android.app.Activity
import app.services.ApplicationServices
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 26-35 (forms, care plans, visit tasks, uploads, offline work), from the launcher against
 * the backend stand-in (stubs/backend, FormRoutes).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// The hub's vector icons draw only with native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FormJobsTest {
    /** Signs in as Kate (data.json) and waits for her day schedule. */
    private fun kateSchedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("kate@example.com", "Forms-2024!")
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    /** Opens the offline settings from the drawer's Settings and turns offline mode on. */
    private fun turnOnOfflineMode(): Activity {
        val schedule = kateSchedule()
        AppDriver.tapHome(schedule)
        AppDriver.tap(AppDriver.waitForText("Settings"), "Settings")
        AppDriver.tap(AppDriver.waitForText("Offline settings"), "Offline settings")
        val offline = AppDriver.waitForText("Offline modules")
        assertFalse(AppDriver.screenText(offline).contains("Last download"))
        AppDriver.tap(offline, "Offline mode")
        return AppDriver.waitForText("Download it now?")
    }

    /** From Margaret Hill's visit card, the hub's Forms, then its list of forms. */
    private fun formList(): Activity {
        AppDriver.tap(kateSchedule().let { AppDriver.waitForText("Margaret Hill") }, "Margaret Hill")
        AppDriver.tapCompose(AppDriver.waitFor("the visit hub", 60) { AppDriver.screenText(it).contains("Medical history") }, "Forms")
        // The forms hub, once the hub's cards have gone.
        val formsHub = AppDriver.waitFor("the forms hub") { AppDriver.screenText(it).let { t -> t.contains("Form drafts") && !t.contains("Medical history") } }
        AppDriver.tapCompose(formsHub, "Forms")
        return AppDriver.waitForText("Daily care report")
    }

    @Test
    fun aFormFromTheVisitIsFilledInAndSubmitted() {
        AppDriver.tap(formList(), "Daily care report")
        val form = AppDriver.waitForText("Mood *")
        AppDriver.typeInField(form, "Mood", "Cheerful, ate well")
        settle()
        AppDriver.tap(form, "Next")
        AppDriver.waitForText("2 / 2")
        AppDriver.tapMenuItem(form, "Submit")
        // The form goes to the upload service, which sends it to the stand-in.
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // A remote draft first, then the form with the draft's id, which the stand-in checked.
        val log = standInLog()
        val submitted = log.indexOf("POST /m/api/v1/tasks/forms20/submissions -> 200 (user kate@example.com)")
        assertTrue(log.indexOf("POST /m/api/v1/tasks/forms20/submissions/drafts -> 200 (user kate@example.com)") in 0 until submitted)
    }

    /** Lets the app's clock run past the text fields' debounce (300 ms), as a user's pause would. */
    private fun settle() {
        val until = android.os.SystemClock.uptimeMillis() + 500
        AppDriver.waitFor("the field's value") { android.os.SystemClock.uptimeMillis() >= until }
    }

    private fun standInLog(): List<String> = java.io.File("target/backend/backend.log").readLines()

    @Test
    fun turningOnOfflineModeDownloadsTheScheduleIntoTheLocalDatabase() {
        AppDriver.tap(turnOnOfflineMode(), "OK")
        AppDriver.waitFor("the download") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == it.getString(R.string.download_complete) }
        assertFalse(AppDriver.screenText(AppDriver.waitForText("Last download:")).contains("Never"))
        // Her visits of the coming week (the data window of 7 days, not the one of two days ago),
        // their services and clients are on the device.
        val db = ApplicationServices.getServices().dbHelper
        assertEquals(setOf(9151, 9152, 9153), db.getDao(ACVisit::class.java).queryForAll().map { it.id }.toSet())
        assertEquals(setOf(1, 2, 3), db.getDao(ACService::class.java).queryForAll().map { it.id }.toSet())
        assertEquals(setOf("Margaret Hill", "Walter Brooks", "Rose Nguyen"), db.getDao(ACClient::class.java).queryForAll().map { it.fullName }.toSet())
    }

    @Test
    fun disablingInTheDuePromptTurnsOfflineModeOffAndDownloadsNothing() {
        val prompt = turnOnOfflineMode()
        // No download yet, so one is due: the prompt's other button disables offline mode again.
        AppDriver.tap(prompt, prompt.getString(R.string.action_disable))
        val offline = AppDriver.waitFor("offline mode off") { !AppDriver.screenText(it).contains("Download it now?") }
        assertFalse(ApplicationServices.getSessionComponent().userContext().settings.isOfflineEnabled)
        assertFalse(AppDriver.screenText(offline).contains("Last download"))
        // The download service was only told to cancel, never to start.
        val started = generateSequence { shadowOf(offline.application).nextStartedService }.toList()
        assertEquals(setOf("cancel"), started.map { it.getStringExtra(ACOfflineDownloadService.COMMAND_EXTRA) }.toSet())
    }

    @Test
    fun theVisitsServiceTasksCountTheFormsOfTheVisit() {
        AppDriver.tap(kateSchedule().let { AppDriver.waitForText("Margaret Hill") }, "Margaret Hill")
        AppDriver.tapCompose(AppDriver.waitFor("the visit hub", 60) { AppDriver.screenText(it).contains("Client care") }, "Client care")
        AppDriver.tapCompose(AppDriver.waitForText("Service tasks"), "Service tasks")
        // The visit's section of forms counts the stand-in's two report forms, once the visit's
        // goals and interventions have loaded too.
        AppDriver.waitFor("the visit's forms") { AppDriver.screenText(it).contains("2\nForms") }
        val log = standInLog()
        for (path in listOf("scheduler/visits/9151/forms/with_last_submission", "clinical/visits/9151/goals", "scheduler/visits/9151/interventions")) {
            assertTrue(path, log.contains("GET /m/api/v1/$path -> 200 (user kate@example.com)"))
        }
    }
}
