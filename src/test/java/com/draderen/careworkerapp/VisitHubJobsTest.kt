package com.draderen.careworkerapp

import android.app.Activity
import com.draderen.careworkerapp.controllers.activities.employee.ACEmployeeProfileActivity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.caseload.ACCaseLoadListActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskDetailActivity
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskListActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 19, 22 and 24: the visit hub from a schedule card, the caseload and hours from the drawer,
 * and the drawer's job tasks; from the launcher against the backend stand-in (stubs/backend).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// The hub's vector icons draw only with native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisitHubJobsTest {
    /** Signs in as Alice (accepting the privacy agreement) and waits for the day schedule. */
    private fun schedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("alice@example.com", "Care-2024!")
        AppDriver.tap(AppDriver.waitForText("Agree"), "Agree")
        return AppDriver.waitForText("Margaret Hill")
    }

    /** Opens the drawer of the screen on top and taps [entry]. */
    private fun openFromDrawer(entry: String) {
        AppDriver.tapHome(schedule())
        AppDriver.tap(AppDriver.waitForText(entry), entry)
    }

    @Test
    fun aVisitCardOpensTheHubWithItsClientCareMenuAndVisitDetails() {
        AppDriver.tap(schedule(), "Walter Brooks")
        val hub = AppDriver.waitFor("the visit hub", 60) { it is VisitHubActivity && AppDriver.screenText(it).contains("Client care") }
        AppDriver.tapNode(hub, "Client care")
        // Alice may view progress notes (her acls), so the menu offers them.
        val menu = AppDriver.screenText(AppDriver.waitForText("Service tasks"))
        assertTrue(menu, menu.contains("Progress notes"))
        (hub as VisitHubActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.tapNode(AppDriver.waitForText("Visit details"), "Visit details")
        assertTrue(AppDriver.waitForText("48 Elm Avenue, Springfield, IL 62702") === hub)
    }

    @Test
    fun theCaseloadListsTheUsersClientsAndOpensAClientsHub() {
        openFromDrawer("Caseload")
        val caseload = AppDriver.waitForText("Margaret Hill")
        assertTrue(caseload is ACCaseLoadListActivity)
        // Margaret Hill has one service, so her hub opens at once.
        AppDriver.tap(caseload, "Margaret Hill")
        val hub = AppDriver.waitFor("the visit hub") { it is VisitHubActivity }
        assertTrue(AppDriver.screenText(hub).contains("Margaret Hill"))
    }

    @Test
    fun aUserWithoutTheCaseloadPermissionHasNoCaseloadInTheDrawer() {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("bob@example.com", "Visit-2024!")
        AppDriver.tapHome(AppDriver.waitFor("the schedule") { it is ACScheduleListActivity })
        val drawer = AppDriver.screenText(AppDriver.waitForText("Log out"))
        assertFalse(drawer, drawer.contains("Caseload"))
    }

    @Test
    fun theProfileShowsTheHoursOfTheDaysVisits() {
        openFromDrawer("Profile")
        // Alice's visits this week: today 08:00-09:00, 10:30-11:00, 13:00-15:00; tomorrow 10:30-11:00.
        val profile = AppDriver.waitForText("4.00 hrs")
        assertTrue(profile is ACEmployeeProfileActivity)
    }

    @Test
    fun theTasksListTheOpenTasksAndOpenATasksDetail() {
        openFromDrawer("Tasks")
        val list = AppDriver.waitForText("Order more incontinence pads")
        assertTrue(list is ACJobTaskListActivity)
        // The closed task is not listed.
        assertFalse(AppDriver.screenText(list).contains("Return the borrowed walker"))
        AppDriver.tap(list, "Order more incontinence pads")
        val detail = AppDriver.waitForText("Supplies run out on Friday.")
        assertTrue(detail is ACJobTaskDetailActivity)
    }
}
