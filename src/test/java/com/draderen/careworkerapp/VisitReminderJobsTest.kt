package com.draderen.careworkerapp

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.fragments.schedule.ACScheduleFragment
import com.draderen.careworkerapp.fragments.schedule.ACSchedulePagerFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Job 18 and the clock-out reminder of job 21: the reminder that clocking in sets, its
 * notification, and the visit that the notification opens (VisitLoaderActivity). A class of its
 * own, as VisitJobsTest, so that its clock-in starts from a fresh process.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "h1400dp")
class VisitReminderJobsTest {
    private fun title(daysFromToday: Int): String {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromToday) }
        return SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(day.time)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theClockOutReminderComesAfterTheVisitsEndAndItsNotificationOpensTheVisit() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // At Rose Nguyen's address; lena's tenant config asks for a reminder 10 minutes after a visit's end.
        at(app, 39.7701, -89.6301)
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("lena@example.com", "Remind-2024!")
        val schedule = AppDriver.waitForText("Afternoon walk and tea.")
        at(app, 39.7701, -89.6301)
        AppDriver.tap(schedule, "Rose Nguyen")
        val hub = clockIn(9231)
        hub.onBackPressed()
        AppDriver.waitFor("the schedule") { it === schedule }

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val reminder = alarms.scheduledAlarms.single { it.operation != null && shadowOf(it.operation).savedIntent.component?.className == "com.draderen.core.util.notification.WorkSessionNotificationReceiver" }
        val visitEnd = dayVisits(schedule, 0).single { it.id == 9231 }.endDate.time
        assertEquals(visitEnd + 10 * 60_000L, reminder.triggerAtTime)
        // The alarm goes off: the reminder is posted under the visit's id.
        reminder.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        AppDriver.waitFor("the reminder") { notifications.getNotification(9231) != null }
        val posted = notifications.getNotification(9231)
        assertEquals("You have been clocked out automatically.", posted.extras.getString(Notification.EXTRA_TITLE))

        // "Go to visit" opens the visit through VisitLoaderActivity; "Cancel" takes the reminder away.
        posted.actions.single { it.title == "Go to visit" }.actionIntent.send()
        AppDriver.waitFor("the visit from the reminder") { it is VisitHubActivity && it !== hub && AppDriver.screenText(it).contains("Clock out") }
        posted.actions.single { it.title == "Cancel" }.actionIntent.send()
        AppDriver.waitFor("the reminder to go") { notifications.getNotification(9231) == null }
    }

    /**
     * On the visit hub that opens, clocks in at the client's address through the hub's clock
     * banner (its label is the visit's clock state: "Clocked in", "Visit overdue", ...) and the
     * location dialog; returns the hub once the stand-in holds the session.
     */
    private fun clockIn(visitId: Int): Activity {
        val hub = AppDriver.waitFor("the visit hub") { it is VisitHubActivity && banner(it) != null }
        banner(hub)!!.invoke()
        AppDriver.tapCompose(AppDriver.waitForText("You are at the client's location."), "Clock in")
        val log = File("target/backend/backend.log")
        AppDriver.waitFor("the clock-in") { log.readText().contains(Regex("Work session \\d+: .*visit_id=$visitId.*end_at=null")) }
        return AppDriver.waitFor("the hub clocked in") { it === hub && AppDriver.screenText(it).contains("Your shift is in progress.").not() }
    }

    /** The click of the hub's clock banner button, once it shows. */
    private fun banner(hub: Activity): (() -> Unit)? {
        val views = ArrayDeque<android.view.View>(listOf(hub.window.decorView))
        while (views.isNotEmpty()) {
            val view = views.removeFirst()
            if (view is ViewRootForTest) {
                val nodes = view.semanticsOwner.getAllSemanticsNodes(false)
                val tagged = nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "warningBannerButton" } ?: continue
                val clickable = generateSequence(listOf(tagged)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: continue
                return { clickable.config[SemanticsActions.OnClick].action?.invoke() }
            }
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) views += view.getChildAt(i)
        }
        return null
    }

    /** The device has location allowed, GPS on, and its last fix at [lat], [lng]. */
    private fun at(app: Application, lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 8f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The visits that the day's page (days from today) holds. */
    private fun dayVisits(schedule: Activity, daysFromToday: Int): List<ACVisit> {
        val pager = (schedule as ACScheduleListActivity).supportFragmentManager.fragments.filterIsInstance<ACSchedulePagerFragment>().single()
        return pager.childFragmentManager.fragments.filterIsInstance<ACScheduleFragment>()
            .filter { SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(it.date!!) == title(daysFromToday) }
            .flatMap { it.visits.orEmpty() }
    }
}
