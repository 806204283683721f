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
    /** Signs in as Ivy, who holds this area's permissions, and waits for the day schedule. */
    private fun schedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("ivy@example.com", "Hub-2024!")
        return AppDriver.waitForText("Walter Brooks")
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
        AppDriver.tapCompose(hub, "Client care")
        // Ivy may view progress notes (her acls), so the menu offers them.
        val menu = AppDriver.screenText(AppDriver.waitForText("Service tasks"))
        assertTrue(menu, menu.contains("Progress notes"))
        (hub as VisitHubActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitForText("Visit details"), "Visit details")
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
        AppDriver.signIn("jack@example.com", "Hub-2024!")
        AppDriver.tapHome(AppDriver.waitFor("the schedule") { it is ACScheduleListActivity })
        val drawer = AppDriver.screenText(AppDriver.waitForText("Log out"))
        assertFalse(drawer, drawer.contains("Caseload"))
    }

    @Test
    fun theProfileShowsTheHoursOfTheDaysVisits() {
        openFromDrawer("Profile")
        // Ivy's visits this week: today 10:30-11:00 and 13:00-14:00, tomorrow 09:00-10:00.
        val profile = AppDriver.waitForText("2.50 hrs")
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
