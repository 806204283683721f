package com.draderen.careworkerapp

import android.app.Activity
import com.draderen.careworkerapp.controllers.login.ACLoginActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 1-3, 10, 12 and 14 of the start, from the launcher against the backend stand-in
 * (stubs/backend, accounts in its data.json).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StartJobsTest {
    /** Launches the app, enters the stand-in's host and waits for the sign-in screen. */
    private fun openSignIn(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        val host = AppDriver.waitForText("Server name")
        AppDriver.type(host, "Server name", AppDriver.host())
        AppDriver.tap(host, "Next")
        return AppDriver.waitFor("the sign-in screen") { it is ACLoginActivity }
    }

    private fun signIn(email: String, password: String): Activity {
        val login = openSignIn()
        AppDriver.type(login, "Email", email)
        AppDriver.type(login, "Password", password)
        AppDriver.tap(login, "Log in")
        return login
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
    }

    @Test
    fun aWrongPasswordShowsTheAuthenticationErrorAndStaysOnSignIn() {
        val login = signIn("bob@example.com", "not-the-password")
        val message = login.getString(R.string.authentication_error)
        val top = AppDriver.waitFor("the error") { ShadowToast.getTextOfLatestToast() == message }
        assertTrue(top is ACLoginActivity)
    }

    @Test
    fun signingOutReturnsToSignIn() {
        signIn("bob@example.com", "Visit-2024!")
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        AppDriver.tapHome(schedule)
        AppDriver.tap(AppDriver.waitForText("Log out"), "Log out")
        // The confirmation dialog's button.
        AppDriver.tap(AppDriver.waitForText("Leave session?"), "Log out")
        val login = AppDriver.waitFor("the sign-in screen") { it is ACLoginActivity }
        assertTrue(AppDriver.screenText(login).contains("Log in"))
    }
}
