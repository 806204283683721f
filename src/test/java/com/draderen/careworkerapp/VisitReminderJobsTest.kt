package com.draderen.careworkerapp

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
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
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theClockOutReminderComesAfterTheVisitsEndAndItsNotificationOpensTheVisit() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // At Rose Nguyen's address; lena's tenant config asks for a reminder 10 minutes after a visit's end.
        AppDriver.deviceAt(39.7701, -89.6301)
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("lena@example.com", "Remind-2024!")
        val schedule = AppDriver.waitForText("Afternoon walk and tea.")
        AppDriver.deviceAt(39.7701, -89.6301)
        AppDriver.tap(schedule, "Rose Nguyen")
        val hub = AppDriver.clockIn(9231)
        hub.onBackPressed()
        AppDriver.waitFor("the schedule") { it === schedule }

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val reminder = alarms.scheduledAlarms.single { it.operation != null && shadowOf(it.operation).savedIntent.component?.className == "com.draderen.core.util.notification.WorkSessionNotificationReceiver" }
        val visitEnd = AppDriver.dayVisits(schedule, 0).single { it.id == 9231 }.endDate.time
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
}
