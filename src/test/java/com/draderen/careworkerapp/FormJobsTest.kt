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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 26-35 (forms, care plans, visit tasks, uploads, offline work), from the launcher against
 * the backend stand-in (stubs/backend, FormRoutes).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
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
}
