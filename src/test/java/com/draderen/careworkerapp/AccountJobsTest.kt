package com.draderen.careworkerapp

import android.app.Activity
import com.draderen.careworkerapp.controllers.login.ACLoginActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.settings.ACChangePasswordActivity
import com.draderen.careworkerapp.controllers.settings.ACSettingsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/**
 * Account and settings jobs (4-9, 11-13), from the launcher against the backend stand-in
 * (stubs/backend, accounts in its data.json).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AccountJobsTest {
    private fun signIn(email: String, password: String): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn(email, password)
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    /** The drawer's Settings entry, from the screen on top. */
    private fun openSettings(screen: Activity): Activity {
        AppDriver.tapHome(screen)
        AppDriver.tap(AppDriver.waitForText("Settings"), "Settings")
        return AppDriver.waitFor("the settings") { it is ACSettingsActivity && AppDriver.screenText(it).contains("Image loading") }
    }

    @Test
    fun changingThePasswordFromSettingsMakesTheNewOneSignIn() {
        val settings = openSettings(signIn("dan@example.com", "Renew-2024!"))
        AppDriver.tap(settings, "Change password")
        var form = AppDriver.waitFor("the password form") { it is ACChangePasswordActivity }
        AppDriver.typeInField(form, "Current password", "Renew-2024!")
        AppDriver.typeInField(form, "New password", "Fresh-2025!")
        AppDriver.typeInField(form, "Confirm new password", "Fresh-2025!")
        AppDriver.tap(form, "Submit")
        val back = AppDriver.waitFor("the settings again") { it is ACSettingsActivity }
        val login = AppDriver.signOut(back)
        AppDriver.type(login, "Email", "dan@example.com")
        AppDriver.type(login, "Password", "Renew-2024!")
        AppDriver.tap(login, "Log in")
        AppDriver.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == login.getString(R.string.authentication_error) }
        AppDriver.type(login, "Password", "Fresh-2025!")
        AppDriver.tap(login, "Log in")
        AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    @Test
    fun thePasswordFormRefusesMissingFieldsAndAWrongCurrentPassword() {
        val settings = openSettings(signIn("carol@example.com", "Settings-2024!"))
        AppDriver.tap(settings, "Change password")
        val form = AppDriver.waitFor("the password form") { it is ACChangePasswordActivity }
        AppDriver.tap(form, "Submit")
        waitForMessage(form.getString(R.string.error_missing_fields))
        AppDriver.typeInField(form, "Current password", "not-my-password")
        AppDriver.typeInField(form, "New password", "Another-2025!")
        AppDriver.typeInField(form, "Confirm new password", "Another-2025!")
        AppDriver.tap(form, "Submit")
        assertTrue(waitForMessage("The current password is incorrect.") is ACChangePasswordActivity)
    }

    /** Waits for [message] on the screen on top, in a dialog or as a toast. */
    private fun waitForMessage(message: String): Activity =
        AppDriver.waitFor("\"$message\"") { AppDriver.screenText(it).contains(message) || ShadowToast.getTextOfLatestToast() == message }
}
