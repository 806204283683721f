package com.draderen.careworkerapp

import android.app.Activity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.patient.vitals.ACVitalCaptureActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * Jobs 36-42 (medication, the MAR, medical history, document approval, infusions, wound care,
 * vitals), from the launcher against the backend stand-in, as the nurse of its data.json.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClinicalJobsTest {
    /** Frames come as the app's clock runs (AppDriver.waitFor), so that the hub's shimmer ends. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    private fun openVisit(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("mia@example.com", "Clinic-2024!")
        val schedule = AppDriver.waitForText("Walter Brooks")
        check(schedule is ACScheduleListActivity)
        AppDriver.tap(schedule, "Walter Brooks")
        return AppDriver.waitFor("the visit hub") { it !is ACScheduleListActivity }
    }

    /** From the visit's hub, the client care menu's [tile]. */
    private fun openCareTile(tile: String): Activity {
        val hub = openVisit()
        AppDriver.tapCompose(AppDriver.waitForText("Client care"), "Client care")
        AppDriver.tapCompose(AppDriver.waitForText(tile), tile)
        return hub
    }

    @Test
    fun theVitalsTabListsTheActiveVitalGroups() {
        openCareTile("Vitals")
        val page = AppDriver.waitForText("Blood pressure")
        val text = AppDriver.screenText(page)
        assertTrue(text, text.contains("Temperature") && text.contains("Heart rate") && !text.contains("Weight"))
    }

    @Test
    fun theMedicalHistoryShowsTheLatestVersionOfTheClientsDiagnoses() {
        val hub = openVisit()
        AppDriver.tapCompose(AppDriver.waitForText("Medical history"), "Medical history")
        val text = AppDriver.screenText(AppDriver.waitForText("Type 2 diabetes"))
        assertTrue(text, text.contains("Metformin 500 mg twice daily") && !text.contains("Diet"))
        check(hub is VisitHubActivity)
    }

    @Test
    fun aVitalGroupOpensItsHistoryAndTheCaptureForm() {
        openCareTile("Vitals")
        AppDriver.tap(AppDriver.waitForText("Temperature"), "Temperature")
        val capture = AppDriver.tap(AppDriver.waitForText("Record vitals"), "Record vitals").let { AppDriver.waitForText("Comments") }
        assertTrue(capture is ACVitalCaptureActivity)
    }

    @Test
    fun theWoundsTabListsTheClientsActiveWounds() {
        openCareTile("Wounds")
        val text = AppDriver.screenText(AppDriver.waitForText("Right shin skin tear"))
        assertTrue(text, text.contains("Left heel pressure ulcer") && text.contains("Status: open"))
    }
}
