package com.draderen.careworkerapp

import android.app.Activity
import com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity
import com.draderen.careworkerapp.controllers.base.ACSessionListActivity
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 14, 17 and 21, the rest of ScheduleJobsTest's: a visit created with its service and code,
 * and a visit's open session listed and clocked out from its schedule card, with the visit notes
 * of its late clock-in and its early, far-off clock-out.
 * A class of its own, so that its clock-ins start from a fresh process (the app's database
 * outlives one test's Application).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "h1400dp")
class VisitJobsTest {
    private fun openSchedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("gina@example.com", "Route-2024!")
        return AppDriver.waitForText("Margaret Hill")
    }

    @Test
    fun creatingAVisitTakesItsClientServiceAndCodeAndStandsOnTheSchedule() {
        val schedule = openSchedule()
        AppDriver.swipePager(schedule, 1)
        AppDriver.waitFor("tomorrow") { it.title == AppDriver.dayTitle(1) && AppDriver.screenText(it).contains("Ida Lowe") }
        AppDriver.tapMenuItem(schedule, "Create visit")
        val create = AppDriver.waitFor("the new visit form") { it is ACVisitCreateActivity && AppDriver.screenText(it).contains("Client name") }
        // Saved without a client, the form asks for the missing fields.
        AppDriver.tapMenuItem(create, "Save")
        AppDriver.tap(AppDriver.waitForText("Please fill in all required fields."), "OK")

        AppDriver.tap(create, "Client name")
        val clients = AppDriver.waitFor("the caseload") { it is ACSessionListActivity && AppDriver.screenText(it).contains("Rose Nguyen") }
        AppDriver.tap(clients, "Margaret Hill")
        // Back: the picker hands its selection on as it finishes (under Robolectric it is its own
        // task's root, whose back press would skip the picker's finish()).
        clients.finish()
        // The services of Margaret Hill's visits, then the codes of the one picked.
        AppDriver.tap(AppDriver.waitFor("the client") { it === create && AppDriver.screenText(it).contains("Margaret Hill") }, "Service")
        val services = AppDriver.waitFor("the client's services") { it is ACSessionListActivity && AppDriver.screenText(it).contains("Medication reminder") }
        assertFalse(AppDriver.screenText(services).contains("Companionship"))
        AppDriver.tap(services, "Personal care")
        services.finish()
        AppDriver.waitFor("the service") { it === create && AppDriver.screenText(it).contains("Personal care") }
        create.findViewById<android.view.View>(R.id.visit_builder_service_code_picker_layout).performClick()
        val codes = AppDriver.waitFor("the service codes") { it is ACSessionListActivity && AppDriver.screenText(it).contains("Personal care, weekend") }
        AppDriver.tap(codes, "Personal care, two carers")
        codes.finish()
        AppDriver.waitFor("the chosen code") { it === create && AppDriver.screenText(it).contains("Personal care, two carers") }
        AppDriver.tapMenuItem(create, "Save")

        // The schedule shows the new visit once the user refreshes it.
        AppDriver.pullToRefresh(AppDriver.waitFor("the schedule") { it === schedule })
        AppDriver.waitFor("the new visit on tomorrow's schedule") { it === schedule && AppDriver.dayVisits(schedule, 1).any { v -> v.clientName == "Margaret Hill" } }
        assertEquals("Personal care, two carers", AppDriver.dayVisits(schedule, 1).single { it.clientName == "Margaret Hill" }.serviceCode.name)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aVisitInProgressTakesItsNotesListsItsSessionAndIsClockedOutFromItsCard() {
        AppDriver.deviceAt(39.7851, -89.6701)
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("max@example.com", "Card-2024!")
        val schedule = AppDriver.waitForText("Evening tablets and a cup of tea.")
        AppDriver.deviceAt(39.7851, -89.6701)
        AppDriver.tap(schedule, "Edith Clarke")
        // The visit began 30 minutes ago: max's tenant asks for a note with a late or early clock.
        val hub = AppDriver.clockIn(9241, "Arrived late: road works on Elm Street.")
        hub.onBackPressed()

        // The card's menu lists the open session.
        AppDriver.tapInRow(AppDriver.waitFor("the schedule") { it === schedule && AppDriver.screenText(it).contains("Edith Clarke") }, "Edith Clarke", "Visit options")
        val menu = AppDriver.waitForText("View session of ")
        AppDriver.tap(menu, AppDriver.screenText(menu).lines().single { it.startsWith("View session of ") })
        val sessions = AppDriver.waitFor("the open session") { it is ACWorkSessionListActivity && AppDriver.screenText(it).contains("Edith Clarke") }
        sessions.onBackPressed()

        // 5 km from the client and before the visit's end: the clock-out warns and takes its note.
        AppDriver.deviceAt(39.8300, -89.6700)
        AppDriver.tapInRow(AppDriver.waitFor("the schedule") { it === schedule && AppDriver.screenText(it).contains("Edith Clarke") }, "Edith Clarke", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Clock out"), "Clock out")
        val dialog = AppDriver.waitForText("Note")
        // Its button is labelled by the banner's early/late status, which the card's clock-out does not pass.
        AppDriver.tapCompose(dialog, "Clock in with a note")
        AppDriver.type(dialog, "Note", "Left early: the client went to hospital.")
        AppDriver.waitForText("Left early: the client went to hospital.")
        // The button drops a tap within 300 ms of the one before (ButtonBase): tapped again until it takes it.
        AppDriver.waitFor("the clock-out") { top ->
            AppDriver.backendLog().contains(Regex("Work session \\d+: .*visit_id=9241.*end_at=\\d{4}")) ||
                false.also { if (AppDriver.screenText(top).contains("Left early: the client went to hospital.")) AppDriver.tapCompose(top, "Clock in with a note") }
        }
        // The notes go up through the upload service; the stand-in keeps them under the visit.
        AppDriver.waitFor("the notes") { AppDriver.runStartedServices(); AppDriver.backendLog().contains("Left early") }
        val notes = AppDriver.backendLog().lines().filter { it.startsWith("Visit note 9241:") && it.contains("employee_id=124") }
        assertEquals(2, notes.size)
        assertTrue(notes[0].contains("text=Arrived late: road works on Elm Street."))
        assertTrue(notes[1].contains("text=Incorrect Location on Clock Out") && notes[1].contains("Left early: the client went to hospital."))
    }
}
