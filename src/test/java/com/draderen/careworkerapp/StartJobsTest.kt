package com.draderen.careworkerapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.draderen.careworkerapp.controllers.login.ACLoginActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * Jobs 1-3, 10, 12 and 14 of the start, from the launcher against the backend stand-in
 * (stubs/backend, accounts in its data.json).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StartJobsTest {
    private fun openSignIn(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        return AppDriver.openSignIn()
    }

    private fun signIn(email: String, password: String): Activity {
        AppDriver.backend()
        AppDriver.launch()
        return AppDriver.signIn(email, password)
    }

    @Test
    fun enteringTheHostLeadsToSignIn() {
        assertTrue(AppDriver.screenText(openSignIn()).contains("Password"))
    }

    @Test
    fun signingInAndAcceptingThePrivacyAgreementShowsTheDaySchedule() {
        signIn("alice@example.com", "Care-2024!")
        AppDriver.tap(AppDriver.waitForText("Agree"), "Agree")
        val schedule = AppDriver.waitForText("Margaret Hill")
        assertTrue(schedule is ACScheduleListActivity)
        val text = AppDriver.screenText(schedule)
        assertTrue(text, text.contains("Walter Brooks") && text.contains("Morning tablets with breakfast."))
        // The content (the hours line first) lies below the action bar, not behind it.
        val bar = schedule.findViewById<View>(androidx.appcompat.R.id.action_bar_container)
        val first = (schedule.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        fun top(view: View) = IntArray(2).also(view::getLocationInWindow)[1]
        assertTrue("content at ${top(first)}, bar ends at ${top(bar) + bar.height}", top(first) >= top(bar) + bar.height)
    }

    @Test
    fun theDrawerCountsTheOffersAndOpenTasksThatTheSessionFetchesAndSignOutStopsItsListener(): Unit = AppDriver.withTestWorkManager {
        signIn("gina@example.com", "Route-2024!")
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        // The device has a network: WorkManager runs the session's fetches that wait for one.
        val work = androidx.work.WorkManager.getInstance(schedule)
        for (name in listOf("ScheduleOfferWorker", "JobTaskWorker")) {
            val fetch = work.getWorkInfosForUniqueWork("SessionBackgroundHelper.$name").get().single()
            androidx.work.testing.WorkManagerTestInitHelper.getTestDriver(schedule)!!.setAllConstraintsMet(fetch.id)
        }
        // Her two sent offers and her one open task (not the closed one), counted at the stand-in.
        val drawer = AppDriver.screenText(AppDriver.openDrawer(schedule, "Tasks\n1"))
        assertTrue(drawer, drawer.contains("Offers\n2"))
        // The entries' titles and the user's name are drawn in other colours than the drawer's background.
        val panel = (schedule.findViewById<View>(R.id.navigation_layout).background as android.graphics.drawable.ColorDrawable).color
        for (text in listOf(AppDriver.findText(schedule, "Offers")!!, schedule.findViewById<android.widget.TextView>(R.id.navigation_profile_text_view)))
            assertTrue(text.text.toString(), text.currentTextColor != panel)
        // The session listens to the network until the sign-out.
        fun listening() = shadowOf(schedule.application).registeredReceivers.any { it.broadcastReceiver is app.session4.ConnectivityReceiver }
        assertTrue(listening())
        AppDriver.tap(schedule, "Log out")
        AppDriver.tap(AppDriver.waitForText("Leave session?"), "Log out")
        AppDriver.waitFor("the listener stopped") { it is ACLoginActivity && !listening() }
    }

    @Test
    fun signingOutReturnsToSignInWhereAWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        signIn("bob@example.com", "Visit-2024!")
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        val login = AppDriver.signOut(schedule)
        assertTrue(AppDriver.screenText(login).contains("Log in"))
        AppDriver.type(login, "Password", "not-the-password")
        AppDriver.tapRefused(login, "Log in")
        AppDriver.type(login, "Password", "Visit-2024!")
        AppDriver.tap(login, "Log in")
        AppDriver.waitFor("the schedule again") { it is ACScheduleListActivity && it !== schedule }
    }
}
