package com.draderen.careworkerapp

import android.app.Activity
import app.services.ApplicationServices
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 26-35 (forms, care plans, visit tasks, uploads, offline work), from the launcher against
 * the backend stand-in (stubs/backend, FormRoutes).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FormJobsTest {
    /** Signs in as Alice (accepting the privacy agreement) and waits for her day schedule. */
    private fun aliceSchedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("alice@example.com", "Care-2024!")
        AppDriver.tap(AppDriver.waitForText("Agree"), "Agree")
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity && AppDriver.screenText(it).contains("Margaret Hill") }
    }

    @Test
    fun turningOnOfflineModeDownloadsTheScheduleIntoTheLocalDatabase() {
        val schedule = aliceSchedule()
        AppDriver.tapHome(schedule)
        AppDriver.tap(AppDriver.waitForText("Settings"), "Settings")
        AppDriver.tap(AppDriver.waitForText("Offline settings"), "Offline settings")
        val offline = AppDriver.waitForText("Last download: Never")
        AppDriver.tap(offline, "Offline mode")
        AppDriver.tap(AppDriver.waitForText("Download it now?"), "OK")
        AppDriver.waitFor("the download") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == it.getString(R.string.download_complete) }
        assertFalse(AppDriver.screenText(AppDriver.waitForText("Last download:")).contains("Never"))
        // The week's visits (data window of 7 days), their services and clients are on the device.
        val db = ApplicationServices.getServices().dbHelper
        assertEquals(setOf(9001, 9002, 9003, 9005), db.getDao(ACVisit::class.java).queryForAll().map { it.id }.toSet())
        assertEquals(setOf(1, 2, 3), db.getDao(ACService::class.java).queryForAll().map { it.id }.toSet())
        assertEquals(setOf("Margaret Hill", "Walter Brooks", "Rose Nguyen"), db.getDao(ACClient::class.java).queryForAll().map { it.fullName }.toSet())
    }
}
