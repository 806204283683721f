package com.draderen.careworkerapp

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.draderen.location.service.LocationService
import org.robolectric.Shadows.shadowOf
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.schedule.map.ACScheduleMapActivity
import com.draderen.careworkerapp.controllers.schedule.offers.ACScheduleOfferDetailActivity
import com.draderen.careworkerapp.controllers.schedule.offers.ACScheduleOfferListActivity
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Jobs 14-18, 21 and 23: the schedule and its visits, from the launcher against the backend
 * stand-in (stubs/backend). A tall display, so that the whole day's list is laid out.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "h1400dp")
class ScheduleJobsTest {
    private fun openSchedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("gina@example.com", "Route-2024!")
        return AppDriver.waitForText("Margaret Hill")
    }

    @Test
    fun swipingShowsTheOtherDaysAndTodayComesBack() {
        val schedule = openSchedule()
        // The pager offset is relative to the current page: +1 here lands on dayTitle(1), and the
        // later -2 goes from there to 1 + (-2) = -1, which is yesterday.
        AppDriver.swipePager(schedule, 1)
        // Matching both the title and a note on that day waits until the page has turned and its
        // visits have loaded.
        AppDriver.waitFor("tomorrow") { it.title == AppDriver.dayTitle(1) && AppDriver.screenText(it).contains("Collect the weekly prescription.") }
        AppDriver.swipePager(schedule, -2)
        AppDriver.waitFor("yesterday") { it.title == AppDriver.dayTitle(-1) && AppDriver.screenText(it).contains("Change the bed linen.") }
        // The "Today" menu item jumps straight back to offset 0 from yesterday's page.
        AppDriver.tapMenuItem(schedule, "Today")
        assertEquals(AppDriver.dayTitle(0), AppDriver.waitFor("today") { it.title == AppDriver.dayTitle(0) }.title)
    }

    @Test
    fun unassigningAndAssigningFromACardChangeTheVisitAndDeletingTakesItOff() {
        val schedule = openSchedule()
        AppDriver.tapInRow(AppDriver.waitForText("Edith Clarke"), "Edith Clarke", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Unassign"), "Unassign")
        // Snapshots the visit objects before confirming. The wait below compares them by identity
        // (===) to tell a reloaded list from the one already shown.
        var before = AppDriver.dayVisits(schedule, 0)
        AppDriver.tap(AppDriver.waitForText("Remove yourself from this visit?"), "OK")
        // The schedule, loaded again (new visit objects), keeps the visit as vacant; its card takes it back.
        AppDriver.waitFor("the vacant visit") { ShadowToast.getTextOfLatestToast() == "Visit unassigned" && AppDriver.dayVisits(schedule, 0).any { v -> before.none { it === v } && v.clientName == "Edith Clarke" && !v.isAssigned } }
        AppDriver.tapInRow(schedule, "Edith Clarke", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Assign"), "Assign")
        // A fresh snapshot, since the unassign step has already replaced the list's objects.
        before = AppDriver.dayVisits(schedule, 0)
        AppDriver.tap(AppDriver.waitForText("Assign this visit to yourself?"), "OK")
        // Passes only when the toast has shown and a newly loaded Edith Clarke visit carries
        // employee id 121.
        AppDriver.waitFor("the assigned visit") { ShadowToast.getTextOfLatestToast() == "Visit assigned" && AppDriver.dayVisits(schedule, 0).any { v -> before.none { it === v } && v.clientName == "Edith Clarke" && v.employeeId == 121 } }

        // The delete flow works on another visit, so the earlier assignment checks are not
        // affected by it.
        AppDriver.tapInRow(AppDriver.waitForText("Arthur Pym"), "Arthur Pym", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Delete"), "Delete")
        AppDriver.tap(AppDriver.waitForText("Delete this visit? This cannot be undone."), "OK")
        // The app says so and loads the schedule again, without the visit.
        val after = AppDriver.waitFor("the deleted visit to leave") { ShadowToast.getTextOfLatestToast() == "Visit deleted" && AppDriver.screenText(it).let { text -> text.contains("Margaret Hill") && !text.contains("Arthur Pym") } }
        // After the deletion the app stays on the schedule list instead of opening another screen.
        assertTrue(after is ACScheduleListActivity)
    }

    @Test
    fun anOfferAcceptedStandsOnTheScheduleAndADeclineNeedsItsReason() {
        val schedule = openSchedule()
        AppDriver.tap(AppDriver.openDrawer(schedule, "Offers"), "Offers")
        // An offer row is named "Single visit on " plus the first three characters of the day's
        // title; a title starting "Tue" gives "Single visit on Tue".
        val today = "Single visit on " + AppDriver.dayTitle(0).take(3)
        AppDriver.tap(AppDriver.waitForText(today), today)
        val offer = AppDriver.waitFor("the offer") { it is ACScheduleOfferDetailActivity && AppDriver.screenText(it).contains("Evening cover needed.") }
        // Its map shows the offer's area: Walter Brooks's position, 500 m around.
        AppDriver.waitFor("the offer's area") { it === offer && AppDriver.screenText(it).contains("Area of 500 m around 39.8120, -89.6610") }
        AppDriver.tapMenuItem(offer, "Accept")
        AppDriver.tap(AppDriver.waitForText("Accept offer?"), "Accept")
        // Uses the app's own loading string, so the wait ends once the accept request has been
        // answered.
        AppDriver.waitFor("the answer") { !AppDriver.screenText(it).contains(it.getString(R.string.loading_message)) }
        offer.onBackPressed()

        // The pending offers now hold only tomorrow's; declining it needs a reason.
        val list = AppDriver.waitFor("the pending offers") { it is ACScheduleOfferListActivity && !AppDriver.screenText(it).contains(today) }
        val tomorrow = "Single visit on " + AppDriver.dayTitle(1).take(3)
        // Waits for tomorrow's row to appear before tapping it on the list activity captured
        // above.
        AppDriver.waitForText(tomorrow)
        AppDriver.tap(list, tomorrow)
        val second = AppDriver.waitFor("the second offer") { it is ACScheduleOfferDetailActivity && AppDriver.screenText(it).contains("7 Maple Court") }
        // Rose Nguyen's offer has no note: none shows as "null".
        assertFalse(AppDriver.screenText(second), AppDriver.screenText(second).contains("null"))
        AppDriver.tapMenuItem(second, "Decline")
        val dialog = AppDriver.waitForText("Decline offer?")
        // The dialog's Decline button starts disabled and needs a typed reason before it works.
        assertFalse(AppDriver.findText(dialog, "Decline")!!.isEnabled)
        AppDriver.type(dialog, "Reason for declining", "Away that evening.")
        AppDriver.tap(dialog, "Decline")
        AppDriver.waitFor("the answer") { !AppDriver.screenText(it).contains(it.getString(R.string.loading_message)) }
        second.onBackPressed()
        // After the decline, tomorrow's offer is also gone from the pending offers.
        AppDriver.waitFor("no pending offers") { it is ACScheduleOfferListActivity && !AppDriver.screenText(it).contains(tomorrow) }

        // The accepted visit (Walter Brooks, 7 PM) is on today's schedule.
        AppDriver.waitFor("the offers") { true }.onBackPressed()
        // The identity check makes sure the refresh acts on the same schedule activity the test
        // opened.
        AppDriver.pullToRefresh(AppDriver.waitFor("the schedule") { it === schedule })
        // Each dot in the regex matches any one character between the minutes and "PM", whatever
        // space the time format uses.
        AppDriver.waitFor("the accepted visit") { Regex("Walter Brooks\n7:00.PM - 8:00.PM\nEvening meal").containsMatchIn(AppDriver.screenText(it)) }
    }

    @Test
    fun holdingAndCancellingVisitsWithTheirCodesShowOnTheSchedule() {
        val schedule = openSchedule()
        // Works on tomorrow's page, so the cancel check below reads dayVisits at offset 1.
        AppDriver.swipePager(schedule, 1)
        AppDriver.tapInRow(AppDriver.waitForText("Ida Lowe"), "Ida Lowe", "Visit options")
        // A hold takes a code and then a further choice from the list. Unlike cancel, no
        // confirmation dialog is tapped.
        AppDriver.tap(AppDriver.waitForText("Hold"), "Hold")
        AppDriver.tap(AppDriver.waitForText("HOSP"), "HOSP")
        AppDriver.tap(AppDriver.waitForText("Emergency admission"), "Emergency admission")
        AppDriver.pullToRefresh(AppDriver.waitFor("the schedule") { it === schedule })
        // Victor Hale staying while Ida Lowe leaves shows that tomorrow's list really reloaded.
        AppDriver.waitFor("the held visit to leave") { AppDriver.screenText(it).let { text -> text.contains("Victor Hale") && !text.contains("Ida Lowe") } }

        AppDriver.tapInRow(schedule, "Victor Hale", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Cancel"), "Cancel")
        AppDriver.tap(AppDriver.waitForText("ILL"), "ILL")
        AppDriver.tap(AppDriver.waitForText("Cancel this visit with code ILL?"), "OK")
        AppDriver.pullToRefresh(AppDriver.waitFor("the schedule") { it === schedule })
        // Checked on the visit objects: a cancelled visit stays in the day's list, flagged
        // isCancelled, and does not disappear.
        AppDriver.waitFor("the cancelled visit") { AppDriver.dayVisits(schedule, 1).any { v -> v.clientName == "Victor Hale" && v.isCancelled } }
    }

    @Test
    fun editingAVisitShowsTheChangeOnTheSchedule() {
        val schedule = openSchedule()
        AppDriver.tapInRow(AppDriver.waitForText("Rose Nguyen"), "Rose Nguyen", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Edit"), "Edit")
        val edit = AppDriver.waitFor("the visit form") { it is ACVisitEditActivity && AppDriver.screenText(it).contains("Companionship") }
        // Finds the field by its label "Instructions" and replaces its text.
        AppDriver.typeInField(edit, "Instructions", "Bring the new walking frame.")
        AppDriver.tapMenuItem(edit, "Save")
        AppDriver.pullToRefresh(AppDriver.waitFor("the schedule") { it === schedule })
        // The card shows the new instructions under the client's name and times, with the same
        // one-character wildcard before "PM" as above.
        AppDriver.waitFor("the new instructions") { Regex("Rose Nguyen\n1:00.PM - 3:00.PM\nBring the new walking frame.").containsMatchIn(AppDriver.screenText(it)) }
    }

    @Test
    fun theMapReceivesAMarkerForEachVisitOfTheDay() {
        val schedule = openSchedule()
        AppDriver.tapMenuItem(schedule, "Map")
        // Markers appear in the screen text as "Marker at lat, lng" with four decimals. Waiting
        // for one marker means the map has received the day's visits.
        val map = AppDriver.waitFor("the map") { it is ACScheduleMapActivity && AppDriver.screenText(it).contains("Marker at 39.7990, -89.6440") }
        // Margaret Hill's and Rose Nguyen's visits, placed at their clients' positions.
        assertTrue(AppDriver.screenText(map).contains("Marker at 39.7700, -89.6300"))
    }

    @Test
    fun trackingRecordsTheDevicePositionAndPostsItAndTheUploadAlarmRestartsTheService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Runs inside the test WorkManager, so the worker started by the upload alarm can run in
        // the test.
        AppDriver.withTestWorkManager { trackAndUpload(app) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the hub's Compose vector art draws into bitmaps
    fun clockingInFarAwayIsWarnedAndClockingOutAtTheClientEndsTheSession() {
        // 5 km north of Margaret Hill's address; the tenant's geofence is 1000 m (soft).
        AppDriver.deviceAt(39.8440, -89.6440)
        // The position is set again after sign-in because the app only starts taking fixes once a
        // user is signed in.
        val schedule = openSchedule()
        // The app listens for fixes once signed in; the next one comes from the same place.
        AppDriver.deviceAt(39.8440, -89.6440)
        AppDriver.tap(schedule, "Margaret Hill")
        // The hub is Compose, so it is found by its text and tapped with tapCompose.
        val hub = AppDriver.waitFor("the visit hub") { it is VisitHubActivity && AppDriver.screenText(it).contains("Clock in") }
        AppDriver.tapCompose(hub, "Clock in")
        // The day check reads the framework's clock, which Robolectric keeps in 1970: clock in anyway.
        AppDriver.tapCompose(AppDriver.waitForText("Not today"), "Yes")
        // The geofence is soft: being too far brings a warning and an extra confirmation, and the
        // clock-in is not refused.
        AppDriver.waitForText("You are not at the client's location.")
        AppDriver.tapCompose(hub, "Confirm clock in")
        AppDriver.tap(AppDriver.waitForText("You are too far from the client's location."), "OK")
        AppDriver.waitFor("the clock-in") { it === hub && AppDriver.screenText(it).contains("Clock out") }
        // The log line for session 7001 with end_at=null is an open session. Its user_lat of
        // 39.844 is the far-away fix.
        assertTrue(AppDriver.backendLog().contains(Regex("Work session 7001: .*visit_id=9201.*end_at=null.*user_lat=39.844")))

        // A minute later (the app asks for a fix a minute), back at the client's address.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        // This is 0.0001° from Margaret Hill's marker (39.7990, -89.6440), well inside the 1000 m
        // geofence.
        AppDriver.deviceAt(39.7991, -89.6441)
        AppDriver.tapCompose(hub, "Clock out")
        // end_at followed by four digits means a timestamp has replaced null, so the session is
        // closed.
        AppDriver.waitFor("the clock-out") { AppDriver.backendLog().contains(Regex("Work session 7001: .*end_at=\\d{4}.*end_lat=39.7991")) }
        // Waits until the hub has left its busy state and offers "Clock in" again.
        AppDriver.waitFor("the hub clocked out") { it === hub && AppDriver.screenText(it).let { t -> !t.contains("Please wait") && t.contains("Clock in") } }
    }

    private fun trackAndUpload(app: Application) {
        // The user has allowed location; the device's GPS is on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Grants location permission and enables GPS before launch, so the service can register a
        // GPS listener.
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("hank@example.com", "Track-2024!")
        AppDriver.waitForText("Check the smoke alarm.")

        // Counts the listeners before the service starts, so the wait below notices only a new
        // registration.
        val listening = shadowOf(locationManager).locationUpdateListeners.size
        // Returns the started LocationService, or null if the schedule has not started it.
        val service = AppDriver.runStartedService(LocationService::class.java.name)
        assertTrue("the schedule starts the tracking service", service != null)
        AppDriver.waitFor("the service to listen") { shadowOf(locationManager).locationUpdateListeners.size > listening }
        // A fix taken 20 minutes ago, older than the stand-in's upload frequency (15 minutes).
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.8120; longitude = -89.6610; accuracy = 8f
            // A timestamp 20 × 60,000 = 1,200,000 ms before now, which is past the 15-minute
            // upload frequency, so the point is sent.
            time = System.currentTimeMillis() - 20 * 60_000L
        })
        AppDriver.waitFor("the point at the stand-in") { AppDriver.backendLog().contains("Location points stored for employee 122: 1") }

        // The upload alarm reaches LocationUploadReceiver, whose worker restarts the service.
        shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!.operation!!.send()
        // Sending the alarm's PendingIntent must lead to LocationService being started again.
        AppDriver.waitFor("the restart") { AppDriver.runStartedService(LocationService::class.java.name) != null }
    }
}
