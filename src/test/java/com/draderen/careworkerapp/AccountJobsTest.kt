package com.draderen.careworkerapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.testing.TestWorkerBuilder
import com.draderen.careworkerapp.controllers.login.ACLoginActivity
import com.draderen.careworkerapp.controllers.login.ACLoginWebViewActivity
import com.draderen.careworkerapp.controllers.logout.ACLogoutSsoActivity
import com.draderen.careworkerapp.controllers.login.ACRenewSessionActivity
import com.draderen.careworkerapp.controllers.login.BiometricSettingRenewActivity
import com.draderen.careworkerapp.controllers.settings.ACBiometricSettingsActivity
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker
import java.io.File
import java.net.URL
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.settings.ACChangePasswordActivity
import com.draderen.careworkerapp.controllers.settings.ACImageLoadSettingActivity
import com.draderen.careworkerapp.controllers.settings.ACSettingsActivity
import com.draderen.careworkerapp.controllers.settings.ACSMPushNotificationsSettingActivity
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Account and settings jobs (4-9, 11-13), from the launcher against the backend stand-in
 * (stubs/backend, accounts in its data.json).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// Compose screens draw vectors into bitmaps, which need the native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    private fun signIn(email: String, password: String): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn(email, password)
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    /** The drawer's Settings entry, from the screen on top. */
    private fun openSettings(screen: Activity): Activity {
        AppDriver.tap(AppDriver.openDrawer(screen, "Settings"), "Settings")
        return AppDriver.waitFor("the settings") { it is ACSettingsActivity && AppDriver.screenText(it).contains("Image loading") }
    }

    @Test
    fun changingThePasswordFromSettingsMakesTheNewOneSignIn() {
        val settings = openSettings(signIn("frank@example.com", "Renew-2024!"))
        AppDriver.tap(settings, "Change password")
        var form = AppDriver.waitFor("the password form") { it is ACChangePasswordActivity }
        AppDriver.typeInField(form, "Current password", "Renew-2024!")
        AppDriver.typeInField(form, "New password", "Fresh-2025!")
        AppDriver.typeInField(form, "Confirm new password", "Fresh-2025!")
        AppDriver.tap(form, "Submit")
        val back = AppDriver.waitFor("the settings again") { it is ACSettingsActivity }
        val login = AppDriver.signOut(back)
        AppDriver.type(login, "Email", "frank@example.com")
        AppDriver.type(login, "Password", "Renew-2024!")
        AppDriver.tap(login, "Log in")
        AppDriver.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == login.getString(R.string.authentication_error) }
        AppDriver.type(login, "Password", "Fresh-2025!")
        AppDriver.tap(login, "Log in")
        AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    @Test
    fun thePasswordFormRefusesMissingFieldsAndAWrongCurrentPassword() {
        val settings = openSettings(signIn("erin@example.com", "Settings-2024!"))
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

    @Test
    fun theSettingsScreensKeepTheirChanges() {
        val settings = openSettings(signIn("erin@example.com", "Settings-2024!"))
        AppDriver.tap(settings, "Offline settings")
        // The stand-in's offline configuration for this user: 8 hours offline.
        var offline = AppDriver.waitForText("8 hours")
        AppDriver.tap(offline, "Any network")
        AppDriver.tap(AppDriver.waitForText("Wi-Fi only"), "Wi-Fi only")
        AppDriver.tap(offline, "OK")
        AppDriver.waitFor("the network choice") { it === offline && !AppDriver.screenText(it).contains("Any network") }
        AppDriver.tap(offline, "Offline modules")
        AppDriver.tap(AppDriver.waitForText("Clients"), "Clients")
        back(AppDriver.waitFor("the modules") { !checked(it, "Clients") })
        back(AppDriver.waitFor("the offline settings") { it === offline })
        AppDriver.tap(settings, "Image loading")
        val images = AppDriver.waitForText("Load images in forms")
        assertTrue(checked(images, "Load images in forms"))
        AppDriver.tap(images, "Load images in forms")
        back(images)
        // Opened again, each screen shows what was chosen.
        AppDriver.tap(AppDriver.waitFor("the settings") { it === settings }, "Image loading")
        assertFalse(checked(AppDriver.waitFor("image loading") { it !== images && it is ACImageLoadSettingActivity }, "Load images in forms"))
        back(AppDriver.waitFor("image loading") { it is ACImageLoadSettingActivity })
        AppDriver.tap(AppDriver.waitFor("the settings") { it === settings }, "Offline settings")
        offline = AppDriver.waitFor("the offline settings") { it !== offline && AppDriver.screenText(it).contains("Wi-Fi only") }
        AppDriver.tap(offline, "Offline modules")
        assertFalse(checked(AppDriver.waitForText("Clients"), "Clients"))
    }

    @Test
    fun theFeatureFlagScreenShowsEachFlagWithItsValueForATesterOnly() {
        // The flag service's QA-build flag is on for this user only (assets/launchdarkly/flags.json).
        val settings = openSettings(signIn("erin@example.com", "Settings-2024!"))
        AppDriver.tap(settings, "New features (beta)")
        val flags = AppDriver.waitForText("Keycloak Authentication")
        assertFalse(checked(flags, "Keycloak Authentication"))
        assertTrue(AppDriver.screenText(flags).contains("Allows native Keycloak login instead of web login"))
        back(flags)
        val login = AppDriver.signOut(AppDriver.waitFor("the settings") { it === settings })
        AppDriver.type(login, "Email", "bob@example.com")
        AppDriver.type(login, "Password", "Visit-2024!")
        AppDriver.tap(login, "Log in")
        val other = openSettings(AppDriver.waitFor("the schedule") { it is ACScheduleListActivity })
        assertFalse(AppDriver.screenText(other).contains("New features (beta)"))
    }

    @Test
    fun theKeepAliveCheckKeepsTheSessionAndAnEndedOneIsRenewedWithThePassword() {
        signIn("erin@example.com", "Settings-2024!")
        val checked = standInLog().size
        runKeepAlive()
        AppDriver.waitFor("the session check") { standInLog().drop(checked).contains("GET /api/authService/check -> 200 (user erin@example.com)") }
        val renew = endTheSession("erin@example.com")
        assertTrue(AppDriver.screenText(renew).contains("Erin Hughes"))
        AppDriver.type(renew, "Password", "Settings-2024!")
        // The renewed session's check may come from the app's own keep-alive work (WorkManager).
        val renewed = standInLog().size
        AppDriver.tap(renew, "Log in")
        AppDriver.waitFor("the schedule again") { it is ACScheduleListActivity }
        runKeepAlive()
        AppDriver.waitFor("the renewed session's check") { standInLog().drop(renewed).contains("GET /api/authService/check -> 200 (user erin@example.com)") }
    }

    @Test
    fun settingsRenewSessionAsksForThePasswordAndStartsTheSessionAgain() {
        val settings = openSettings(signIn("erin@example.com", "Settings-2024!"))
        AppDriver.tap(settings, "Renew session")
        val renew = AppDriver.waitFor("the renew screen") { it is ACRenewSessionActivity }
        assertTrue(AppDriver.screenText(renew).contains(renew.getString(R.string.cancel)))
        val logins = standInLog().count { it.startsWith("POST /m/api/v2/users/login -> 200") }
        AppDriver.type(renew, "Password", "Settings-2024!")
        AppDriver.tap(renew, "Log in")
        // Renewed, the session starts again at the day schedule.
        AppDriver.waitFor("the schedule again") { it is ACScheduleListActivity && it !== settings }
        assertTrue(standInLog().count { it.startsWith("POST /m/api/v2/users/login -> 200") } > logins)
    }

    @Test
    fun aWrongPasswordOnTheRenewScreenIsRefusedAndTheRightOneRenews() {
        val schedule = signIn("erin@example.com", "Settings-2024!")
        val renew = endTheSession("erin@example.com")
        AppDriver.type(renew, "Password", "not-my-password")
        AppDriver.tapRefused(renew, "Log in")
        AppDriver.type(renew, "Password", "Settings-2024!")
        AppDriver.tap(renew, "Log in")
        AppDriver.waitFor("the schedule again") { it is ACScheduleListActivity && it !== schedule }
    }

    @Test
    fun configurationSyncFromSettingsLoadsTheStandInsConfigAndFeatures() {
        // The flag stand-in turns configuration sync on for this user (assets/launchdarkly/flags.json).
        val settings = openSettings(signIn("erin@example.com", "Settings-2024!"))
        AppDriver.tap(settings, "Configuration sync")
        val sync = AppDriver.waitForText("Sync now")
        // Its own top bar only: no theme's bar with the app's name above it.
        assertTrue(AppDriver.screenText(sync).let { it.contains(AppDriver.host()) && !it.contains("Care Worker") })
        val before = standInLog().size
        AppDriver.tapCompose(sync, "Sync now")
        AppDriver.waitForText("Configuration synced")
        val sent = standInLog().drop(before)
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /m/api/v1/config/mobile") && it.contains("-> 200") })
        // It listens for connection changes with one receiver, until it is left and destroyed.
        assertEquals(1, configSyncReceivers(sync))
        back(sync)
        AppDriver.waitFor("the settings again") { it === settings }
        InstrumentationRegistry.getInstrumentation().runOnMainSync { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(sync) }
        assertEquals(0, configSyncReceivers(sync))
    }

    /** The configuration sync screen's receivers registered with the app's local broadcasts. */
    private fun configSyncReceivers(screen: Activity): Int =
        (LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
            .get(LocalBroadcastManager.getInstance(screen)) as Map<*, *>).keys.count { it!!.javaClass.name.startsWith("app.config2.ConfigSyncScreenKt") }

    @Test
    fun afterAPasswordSignInTheSensorIsEnrolledAndThenSignsIn() = withBiometricFeature {
        enrolFingerprint()
        AppDriver.launch()
        AppDriver.signIn("erin@example.com", "Settings-2024!")
        AppDriver.tap(AppDriver.waitForText("Enable biometric sign in?"), "Confirm")
        touchSensor()
        val again = AppDriver.signOut(AppDriver.waitFor("the schedule") { it is ACScheduleListActivity })
        val logins = standInLog().count { it.startsWith("POST /m/api/v2/users/login -> 200") }
        AppDriver.tap(AppDriver.waitFor("the biometric button") { it === again && AppDriver.screenText(it).contains("Biometric sign in") }, "Biometric sign in")
        touchSensor()
        AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        // The sensor unlocked the stored password, which signed in at the stand-in.
        assertTrue(standInLog().count { it.startsWith("POST /m/api/v2/users/login -> 200") } > logins)
    }

    @Test
    fun theBiometricSettingAsksForThePasswordAndTheSensorToTurnOn() = withBiometricFeature {
        enrolFingerprint()
        AppDriver.launch()
        AppDriver.signIn("erin@example.com", "Settings-2024!")
        AppDriver.tap(AppDriver.waitForText("Enable biometric sign in?"), "Not now")
        val settings = openSettings(AppDriver.waitFor("the schedule") { it is ACScheduleListActivity })
        AppDriver.tap(settings, "Biometric sign in")
        val setting = AppDriver.waitFor("the biometric setting") { it is ACBiometricSettingsActivity }
        press(setting, "Biometric sign in")
        val renew = AppDriver.waitFor("the password check") { it is BiometricSettingRenewActivity }
        AppDriver.type(renew, "Password", "Settings-2024!")
        AppDriver.tap(renew, "Confirm")
        touchSensor()
        AppDriver.waitFor("the setting, on") { it === setting && checked(it, "Biometric sign in") }
        press(setting, "Biometric sign in")
        assertFalse(checked(setting, "Biometric sign in"))
    }

    @Test
    fun singleSignOnSignsInOnTheHostsPageInTheWebView() = withPublicFeature("SingleSignOnFeature") {
        AppDriver.launch()
        val login = AppDriver.openSignIn()
        AppDriver.tap(AppDriver.waitFor("the SSO button") { it === login && AppDriver.findText(it, "Single sign-on")?.isShown == true }, "Single sign-on")
        val web = AppDriver.waitFor("the sign-in page") { it is ACLoginWebViewActivity }
        val view = web.findViewById<android.webkit.WebView>(R.id.web_view)
        val page = org.robolectric.Shadows.shadowOf(view).lastLoadedUrl
        val before = standInLog().size
        assertTrue(browserSignIn(page, "erin@example.com", "not-my-password").body().contains("Invalid e-mail or password."))
        val answer = browserSignIn(page, "erin@example.com", "Settings-2024!")
        // The WebView keeps the page's session cookie and hands the redirect to its client.
        val next = answer.headers().firstValue("Location").get()
        android.webkit.CookieManager.getInstance().setCookie(next, answer.headers().firstValue("Set-Cookie").get())
        org.robolectric.Shadows.shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, next)
        AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        assertTrue(standInLog().drop(before).contains("POST /api/v1/auth/saml/mobile/login -> 200 (user erin@example.com)"))
    }

    @Test
    fun cognitoSingleSignOnHandsTheBrowsersCodeBackToTheApp() = withPublicFeature("SingleSignOnCognitoFeature") {
        val before = standInLog().size
        signInWithCognito { page -> assertTrue(browserSignIn(page, "erin@example.com", "not-my-password").body().contains("Invalid e-mail or password.")) }
        assertTrue(standInLog().drop(before).contains("POST /api/v1/auth/cognito/saml/token -> 200"))
    }

    @Test
    fun signingOutAfterSingleSignOnEndsTheSignInServicesSession() = withPublicFeature("SingleSignOnCognitoFeature") {
        val (schedule, page) = signInWithCognito()
        // Within the service's session the browser signs in again without the password.
        assertTrue(browse(page).statusCode() == 302)
        AppDriver.handedOut.clear()
        logOut(schedule)
        val logout = AppDriver.waitFor("the SSO sign-out") { it is ACLogoutSsoActivity && browserIntent() != null }
        val redirect = android.content.Intent(android.content.Intent.ACTION_VIEW,
            android.net.Uri.parse(browse(browserIntent()!!.dataString!!).headers().firstValue("Location").get()))
            .addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        assertTrue(logout.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name == ACLogoutSsoActivity::class.java.name)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(logout, redirect)
        AppDriver.waitFor("the sign-in screen") { it is ACLoginActivity }
        // The service's session has ended: its page asks for the password again.
        assertTrue(browse(page).body().contains("name=\"password\""))
    }

    /**
     * From the launcher, the sign-in screen's single sign-on in the device's browser as erin, whose code
     * the browser hands back to the app; [first] runs on the service's page before. Returns the schedule and the page.
     */
    private fun signInWithCognito(first: (String) -> Unit = {}): Pair<Activity, String> {
        AppDriver.launch()
        val login = AppDriver.openSignIn()
        AppDriver.handedOut.clear()
        AppDriver.tap(AppDriver.waitFor("the SSO button") { it === login && AppDriver.findText(it, "Single sign-on")?.isShown == true }, "Single sign-on")
        // The app hands the page to the device's browser.
        val page = AppDriver.waitFor("the browser") { browserIntent() != null }.let { browserIntent()!!.dataString!! }
        first(page)
        val redirect = android.content.Intent(android.content.Intent.ACTION_VIEW,
            android.net.Uri.parse(browserSignIn(page, "erin@example.com", "Settings-2024!").headers().firstValue("Location").get()))
            .addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        // The browser hands its redirect to the app that owns the scheme: the sign-in screen, on top.
        assertTrue(login.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name == ACLoginActivity::class.java.name)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, redirect)
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity } to page
    }

    @Test
    fun keycloakSignsInInTheBrowserWithTheCodeFlow() {
        installBrowser()
        // The flag stand-in turns Keycloak on for this user (flags.json): once they have used the
        // device, its sign-in screen offers Keycloak's sign-in.
        val login = AppDriver.signOut(signIn("ezra@example.com", "Keycloak-2024!"))
        AppDriver.handedOut.clear()
        AppDriver.tap(AppDriver.waitFor("the Keycloak sign-in") { it === login && AppDriver.findText(it, "Sign in")?.isShown == true }, "Sign in")
        val waiting = AppDriver.waitFor("the browser") { it is net.openid.appauth.AuthorizationManagementActivity && browserIntent() != null }
        val page = browserIntent()!!.dataString!!
        assertTrue(browserSignIn(page, "ezra@example.com", "not-my-password").body().contains("Invalid e-mail or password."))
        val redirect = android.net.Uri.parse(browserSignIn(page, "ezra@example.com", "Keycloak-2024!").headers().firstValue("Location").get())
        val view = android.content.Intent(android.content.Intent.ACTION_VIEW, redirect).addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        assertTrue(login.packageManager.resolveActivity(view, 0)!!.activityInfo.name == net.openid.appauth.RedirectUriReceiverActivity::class.java.name)
        // The receiver hands the redirect to AppAuth's waiting screen (clear top, single top), which
        // resumes and finishes with the sign-in's result for the screen that started it.
        val before = standInLog().size
        val started = waiting.intent
        val device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        device.callActivityOnPause(waiting)
        device.callActivityOnNewIntent(waiting, net.openid.appauth.AuthorizationManagementActivity.createResponseHandlingIntent(login, redirect))
        device.callActivityOnResume(waiting)
        org.robolectric.Shadows.shadowOf(login).receiveResult(started, org.robolectric.Shadows.shadowOf(waiting).resultCode, org.robolectric.Shadows.shadowOf(waiting).resultIntent)
        AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        val sent = standInLog().drop(before)
        assertTrue(sent.toString(), sent.contains("POST /auth/realms/carework/protocol/openid-connect/token -> 200"))
        assertTrue(sent.toString(), sent.contains("POST /api/v1/auth/auth/cookie -> 200 (user ezra@example.com)"))
    }

    @Test
    fun forgotPasswordShowsTheHostsResetPageAndNotesTheReset() {
        val login = newSignIn()
        AppDriver.touchText(login, "Forgot password?")
        val view = AppDriver.waitFor("the host's page") { webView(it)?.let { v -> org.robolectric.Shadows.shadowOf(v).lastLoadedUrl } != null }.let { webView(it)!! }
        // The WebView shows the page once the app has opened the reset form from the host's sign-in page.
        var page = webLoad(view, org.robolectric.Shadows.shadowOf(view).lastLoadedUrl)
        AppDriver.waitFor("the reset form") { view.visibility == android.view.View.VISIBLE }
        // The top bar holds only the back button: the page lies below it, on the screen.
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        assertTrue("the page lies at y=${at[1]}", at[1] < view.rootView.height / 2)
        assertTrue(page.second.contains("kc-reset-password-form"))
        page = webSubmit(view, page, "username" to "nobody@example.com")
        assertTrue(page.second.contains("Invalid username or email."))
        webSubmit(view, page, "username" to "faye@example.com")
        // The reset is sent: the app closes the page and is back at the sign-in.
        AppDriver.waitFor("the sign-in again") { webView(it) == null && AppDriver.screenText(it).contains("Forgot password?") }
        assertTrue(standInLog().contains("POST /auth/realms/carework/login-actions/reset-credentials -> 302"))
    }

    private fun webView(screen: Activity): android.webkit.WebView? {
        fun find(view: View): android.webkit.WebView? {
            if (view is android.webkit.WebView) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return find(screen.window.decorView)
    }

    /**
     * The WebView's engine: the browser loads [url] (or posts [form] to it), follows redirects and tells the
     * app's client that the page finished, then runs the link click that the client scripts on the sign-in
     * page. Returns the final address and page.
     */
    private fun webLoad(view: android.webkit.WebView, url: String, form: String? = null): Pair<String, String> {
        var address = url
        var request = java.net.http.HttpRequest.newBuilder(java.net.URI(url))
        if (form != null) request = request.header("Content-Type", "application/x-www-form-urlencoded").POST(java.net.http.HttpRequest.BodyPublishers.ofString(form))
        var answer = browser.send(request.build(), java.net.http.HttpResponse.BodyHandlers.ofString())
        while (answer.statusCode() == 302) {
            address = java.net.URI(address).resolve(answer.headers().firstValue("Location").get()).toString()
            answer = browse(address)
        }
        val shadow = org.robolectric.Shadows.shadowOf(view)
        shadow.webViewClient.onPageFinished(view, address)
        val script = shadow.lastEvaluatedJavascript
        if (script != null && script.contains("#kc-form-login") && script.contains("click()") && answer.body().contains("kc-form-login")) {
            val link = Regex("<form id=\"kc-form-login\".*<a href=\"([^\"]*)\"").find(answer.body())!!.groupValues[1]
            return webLoad(view, java.net.URI(address).resolve(link).toString())
        }
        return address to answer.body()
    }

    /** The user fills in the WebView's [page]'s form with [field] and submits it; returns the next page. */
    private fun webSubmit(view: android.webkit.WebView, page: Pair<String, String>, field: Pair<String, String>): Pair<String, String> {
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(page.second)!!.groupValues[1]
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").findAll(page.second)
            .map { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&amp;", "&") } + listOf(field)
        return webLoad(view, java.net.URI(page.first).resolve(action).toString(),
            fields.joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v, "UTF-8") })
    }

    /**
     * The new sign-in screen (Compose, with Keycloak's in-app password sign-in), which the flag stand-in
     * turns on for faye (flags.json): she has used the device and signed out.
     */
    private fun newSignIn(email: String = "faye@example.com", password: String = "Native-2024!"): Activity {
        val schedule = signIn(email, password)
        firebaseIssuesAToken()
        logOut(schedule)
        return AppDriver.waitFor("the new sign-in") { it is MainActivity && AppDriver.screenText(it).contains("Forgot password?") }
    }

    /**
     * Firebase has issued the device its push token (which needs Play services and Google's servers): the
     * token is in Firebase's own store, as on a device, so that the new sign-in's session start gets it.
     */
    private fun firebaseIssuesAToken() {
        val messaging = com.google.firebase.messaging.FirebaseMessaging.getInstance()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val store = ReflectionHelpers.callStaticMethod<Any>(messaging.javaClass, "getStore", ClassParameter.from(android.content.Context::class.java, app))
        val sender = ReflectionHelpers.callStaticMethod<String>(Class.forName("com.google.firebase.messaging.Metadata"), "getDefaultSenderId",
            ClassParameter.from(com.google.firebase.FirebaseApp::class.java, com.google.firebase.FirebaseApp.getInstance()))
        val version = ReflectionHelpers.callInstanceMethod<String>(ReflectionHelpers.getField(messaging, "metadata"), "getAppVersionCode")
        val string = String::class.java
        ReflectionHelpers.callInstanceMethod<Unit>(store, "saveToken", ClassParameter.from(string, ReflectionHelpers.callInstanceMethod<String>(messaging, "getSubtype")),
            ClassParameter.from(string, sender), ClassParameter.from(string, "push-token-faye"), ClassParameter.from(string, version))
    }

    /** The device has a web browser (listed by Robolectric's package manager), as AppAuth needs. */
    private fun installBrowser() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        org.robolectric.Shadows.shadowOf(app.packageManager).apply {
            installPackage(android.content.pm.PackageInfo().apply {
                packageName = browser.packageName
                @Suppress("DEPRECATION")
                signatures = arrayOf(android.content.pm.Signature("00"))
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = browser.packageName }
            })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
                addCategory(android.content.Intent.CATEGORY_DEFAULT)
                addCategory(android.content.Intent.CATEGORY_BROWSABLE)
                addDataScheme("http")
                addDataScheme("https")
            })
        }
    }

    /** The last page that the app handed to the device's browser. */
    private fun browserIntent(): android.content.Intent? = AppDriver.handedOut.lastOrNull { it.action == android.content.Intent.ACTION_VIEW }

    /** The device's browser, with its own cookies, apart from the app's (made once the stand-in's certificate is trusted). */
    private val browser by lazy { java.net.http.HttpClient.newBuilder().cookieHandler(java.net.CookieManager()).build() }

    /** The browser opens [url]; returns the answer (a page, or a redirect for it to hand on). */
    private fun browse(url: String): java.net.http.HttpResponse<String> =
        browser.send(java.net.http.HttpRequest.newBuilder(java.net.URI(url)).build(), java.net.http.HttpResponse.BodyHandlers.ofString())

    /**
     * The browser on the sign-in service's page at [url]: the user enters [email] and [password] and
     * submits the page's form. Returns the answer to the form.
     */
    private fun browserSignIn(url: String, email: String, password: String): java.net.http.HttpResponse<String> {
        val page = browse(url).body()
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(page)!!.groupValues[1]
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").findAll(page)
            .map { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&amp;", "&") } + listOf("email" to email, "password" to password)
        val form = fields.joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v, "UTF-8") }
        return browser.send(java.net.http.HttpRequest.newBuilder(java.net.URI(url).resolve(action))
            .header("Content-Type", "application/x-www-form-urlencoded").POST(java.net.http.HttpRequest.BodyPublishers.ofString(form)).build(),
            java.net.http.HttpResponse.BodyHandlers.ofString())
    }

    /** Runs [job] with one of the tenant's public features on, as its administrator sets it. */
    private fun withPublicFeature(code: String, job: () -> Unit) {
        AppDriver.backend()
        standIn("standin/features", "code=$code&active=true")
        try {
            job()
        } finally {
            standIn("standin/features", "code=$code&active=false")
        }
    }

    /** Runs [job] with the tenant's biometric sign-in feature on, as its administrator sets it. */
    private fun withBiometricFeature(job: () -> Unit) {
        AppDriver.backend()
        standIn("standin/features", "code=BiometricAuthenticationFeature&active=true")
        try {
            job()
        } finally {
            standIn("standin/features", "code=BiometricAuthenticationFeature&active=false")
        }
    }

    /** The device has a strong biometric enrolled (Robolectric's sensor). */
    private fun enrolFingerprint() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
    }

    /**
     * The user touches the sensor when the system's biometric prompt shows, and it recognises them.
     * Robolectric's prompt does not hand back the crypto object as a device's does (the cipher that
     * the app gave it, now unlocked), so the run hands it back with the prompt's own callback.
     */
    private fun touchSensor() {
        val screen = AppDriver.waitFor("the biometric prompt") {
            ReflectionHelpers.getStaticField<Any?>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession") != null
        } as androidx.fragment.app.FragmentActivity
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        ReflectionHelpers.setStaticField(ShadowBiometricPrompt::class.java, "currentAuthenticateSession", null)
        val prompt = screen.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment")
        val given = ReflectionHelpers.callInstanceMethod<androidx.biometric.BiometricPrompt.CryptoObject>(ReflectionHelpers.getField(prompt, "mViewModel"), "getCryptoObject")
        val crypto = android.hardware.biometrics.BiometricPrompt.CryptoObject(given.cipher!!)
        val result = ReflectionHelpers.callConstructor(android.hardware.biometrics.BiometricPrompt.AuthenticationResult::class.java,
            ClassParameter.from(crypto.javaClass, crypto), ClassParameter.from(Int::class.javaPrimitiveType, 2))
        ReflectionHelpers.getField<java.util.concurrent.Executor>(session, "executor").execute {
            ReflectionHelpers.getField<android.hardware.biometrics.BiometricPrompt.AuthenticationCallback>(session, "callback").onAuthenticationSucceeded(result)
        }
    }

    /** Taps the control that shows [text] as a finger does (pressed, then clicked). */
    private fun press(screen: Activity, text: String) {
        val view = AppDriver.findText(screen, text) ?: throw AssertionError("No \"$text\" on ${screen.javaClass.simpleName}")
        view.isPressed = true
        view.performClick()
        view.isPressed = false
    }

    /** The stand-in ends the user's sessions; the app's next session check is refused and it asks for the password. */
    private fun endTheSession(email: String): Activity {
        standIn("standin/sessions/end", "email=" + java.net.URLEncoder.encode(email, "UTF-8"))
        runKeepAlive()
        return AppDriver.waitFor("the renew screen") { it is ACRenewSessionActivity }
    }

    @Test
    fun afterTheInactivityThatTheConfigSetsTheLocalDataIsWipedAndTheUserSignedOut() {
        // The flag is on for this user; their offline data window is 7 days (data.json).
        val schedule = signIn("erin@example.com", "Settings-2024!")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // The user leaves the app (home button)... The device's process lifecycle is told directly:
        // the screens that the run finished were never stopped, so it would not see the app leave.
        val process = androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry
        device.callActivityOnPause(schedule)
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
        assertTrue(ACUserSettings(app).userLastActive != 0L)
        // ...and comes back after 8 days. The app reads the wall clock (System.currentTimeMillis),
        // which Robolectric does not run: the time it recorded goes 8 days back instead.
        ACUserSettings(app).apply { userLastActive -= java.time.Duration.ofDays(8).toMillis() }
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
        device.callActivityOnResume(schedule)
        AppDriver.waitFor("the sign-in screen") { it is ACLoginActivity }
        assertFalse(ACUserSettings(app).isLoggedIn)
    }

    @Test
    fun theNewSignInUsesKeycloaksInAppPasswordGrantAndRefusesAWrongPassword() {
        val login = newSignIn()
        // A mistyped address is refused on the screen and nothing is sent; corrected, it is.
        typeUnder(login, "Email", "faye.example.com")
        typeUnder(login, "Password", "not-my-password")
        val start = standInLog().size
        AppDriver.tap(login, "Sign in")
        waitForMessage(login.getString(R.string.login_email_error))
        typeUnder(login, "Email", "faye@example.com")
        pause()
        assertTrue(standInLog().drop(start).none { it.contains("openid-connect/token") })
        AppDriver.tap(login, "Sign in")
        waitForMessage(login.getString(R.string.authentication_error))
        val before = standInLog().size
        pause()
        signInOnTheNewScreen(login)
        val sent = standInLog().drop(before)
        assertTrue(sent.toString(), sent.contains("POST /auth/realms/carework/protocol/openid-connect/token -> 200"))
    }

    @Test
    fun theNewRenewScreenAsksForThePasswordWhenTheSessionEnds() {
        signInOnTheNewScreen(newSignIn())
        standIn("standin/sessions/end", "email=faye%40example.com")
        runKeepAlive()
        val renew = AppDriver.waitFor("the new renew screen") { it is MainActivity && AppDriver.screenText(it).contains(it.getString(R.string.renew_session_message)) }
        typeUnder(renew, "Password", "not-my-password")
        AppDriver.tapRefused(renew, "Sign in")
        typeUnder(renew, "Password", "Native-2024!")
        AppDriver.tap(renew, "Sign in")
        AppDriver.waitFor("the schedule again") { it is ACScheduleListActivity }
        runKeepAlive()
        AppDriver.waitFor("the renewed session's check") { standInLog().last { l -> l.startsWith("GET /api/authService/check") }.contains("-> 200 (user faye@example.com)") }
    }

    @Test
    fun theSecureMessagingPushSettingIsKeptAtTheStandIn() {
        val settings = openSettings(signIn("carol@example.com", "Chat-2024!"))
        AppDriver.tap(settings, "Secure messaging")
        var push = AppDriver.waitFor("the push setting") { it is ACSMPushNotificationsSettingActivity && switchOf(it).isChecked }
        switchOf(push).apply { isPressed = true; performClick(); isPressed = false }
        AppDriver.waitFor("the saved setting") { standInLog().any { l -> l.startsWith("PATCH /api/v1/securemessaging/users/settings -> 200") } }
        back(push)
        AppDriver.tap(AppDriver.waitFor("the settings") { it === settings }, "Secure messaging")
        push = AppDriver.waitFor("the push setting again") { it !== push && it is ACSMPushNotificationsSettingActivity && standInLog().last().startsWith("GET /api/v1/securemessaging/identity") }
        assertFalse(switchOf(push).isChecked)
    }

    @Test
    fun theNewSignInEnrolsTheSensorAndThenSignsInWithIt() {
        enrolFingerprint()
        val login = newSignIn()
        typeUnder(login, "Password", "Native-2024!")
        AppDriver.tap(login, "Sign in")
        AppDriver.tap(AppDriver.waitForText("Enable biometric sign in"), "Enable biometric sign in")
        touchSensor()
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        logOut(schedule)
        AppDriver.waitFor("the new sign-in") { it is MainActivity && AppDriver.screenText(it).contains("Forgot password?") }
        val grants = standInLog().count { it.startsWith("POST /auth/realms/carework/protocol/openid-connect/token -> 200") }
        // The new sign-in asks for the sensor at once; it unlocks the stored password, which signs in.
        touchSensor()
        AppDriver.waitFor("the schedule again") { it is ACScheduleListActivity }
        assertTrue(standInLog().count { it.startsWith("POST /auth/realms/carework/protocol/openid-connect/token -> 200") } > grants)
    }

    @Test
    fun withTokenAuthTheAppRefreshesKeycloaksTokenNearItsExpiryAndGoesOnWithTheNewOne() {
        // finn has the TOKEN_AUTH flag (flags.json): his requests carry Keycloak's access token (300 s).
        signInOnTheNewScreen(newSignIn("finn@example.com", "Token-2024!"), "Token-2024!")
        val tokens = auth.AuthStateStore.getInstance(ApplicationProvider.getApplicationContext())
        val first = tokens.getAccessToken()
        assertTrue(standInLog().none { it.contains("grant_type=refresh_token") })
        // 250 s on. AppAuth reads the wall clock (System.currentTimeMillis), which Robolectric does not run:
        // the expiry that the app recorded comes 250 s nearer instead, within AppAuth's 60 s of it.
        val state = tokens.getState().jsonSerialize()
        state.getJSONObject("mLastTokenResponse").apply { put("expires_at", getLong("expires_at") - 250_000) }
        tokens.updateState(net.openid.appauth.AuthState.jsonDeserialize(state))
        val before = standInLog().size
        runKeepAlive()
        AppDriver.waitFor("the refresh grant, then the check") {
            standInLog().drop(before).dropWhile { l -> l != "  grant_type=refresh_token for finn@example.com" }
                .any { l -> l.startsWith("GET /api/authService/check -> 200 (user finn@example.com)") }
        }
        assertTrue(tokens.getAccessToken() != first)
    }

    /** On the new sign-in, the password (faye's unless given) and "Sign in"; "Not now" to the biometric offer. Returns the schedule. */
    private fun signInOnTheNewScreen(login: Activity, password: String = "Native-2024!"): Activity {
        typeUnder(login, "Password", password)
        AppDriver.tap(login, "Sign in")
        // Signed in, the app offers biometric sign-in once.
        AppDriver.touchText(AppDriver.waitForText("Not now"), "Not now")
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    /** The drawer's "Log out" on [screen], confirmed. */
    private fun logOut(screen: Activity) {
        AppDriver.tap(AppDriver.openDrawer(screen, "Log out"), "Log out")
        AppDriver.tap(AppDriver.waitForText("Leave session?"), "Log out")
    }

    private fun switchOf(screen: Activity): CompoundButton = screen.findViewById(R.id.notificationSwitch)

    /** Types [value] into the Compose field that follows the title [title] (a field with its title above it). */
    private fun typeUnder(screen: Activity, title: String, value: String) {
        fun find(view: View): androidx.compose.ui.platform.ViewRootForTest? =
            view as? androidx.compose.ui.platform.ViewRootForTest ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val nodes = find(screen.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(false).sortedBy { it.boundsInRoot.top }
        val titled = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(title) }
        check(titled >= 0) { "No \"$title\" on ${screen.javaClass.simpleName}" }
        val field = nodes.drop(titled + 1).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        // The form's buttons take the new text once the screen has recomposed.
        AppDriver.waitFor("the typed text") { AppDriver.screenText(screen).lines().any { it == value || it == "\u2022".repeat(value.length) } }
    }

    /**
     * A person's pause before tapping a button again: the app's buttons drop a tap within 300 ms of
     * the last one (ButtonBase), which a quicker run would see as a tap that sends nothing.
     */
    private fun pause() {
        val since = android.os.SystemClock.uptimeMillis()
        AppDriver.waitFor("the user's pause") { android.os.SystemClock.uptimeMillis() > since + 500 }
    }

    /** Runs the session keep-alive work that the app enqueues, as the device's work scheduler would. */
    private fun runKeepAlive() {
        TestWorkerBuilder.from(ApplicationProvider.getApplicationContext(), UpdateCookieWorker::class.java, Executors.newSingleThreadExecutor())
            .build().doWork()
    }

    /** The requests that the backend stand-in has answered, one a line. */
    private fun standInLog(): List<String> = File("target/backend/backend.log").readLines()

    /** Posts a form to the backend stand-in's own control path. */
    private fun standIn(path: String, form: String) {
        val connection = URL("https://" + AppDriver.host() + "/" + path).openConnection() as HttpsURLConnection
        connection.requestMethod = "POST"
        // The app's session cookie may ride along from the shared cookie store; the stand-in then wants this header.
        connection.setRequestProperty("X-CSRF-Token", "run")
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        check(connection.responseCode == 200) { "$path: ${connection.responseCode}" }
    }

    private fun back(screen: Activity) {
        @Suppress("DEPRECATION") screen.onBackPressed()
    }

    /** Whether the check box of the row that shows [text] is checked. */
    private fun checked(screen: Activity, text: String): Boolean {
        fun find(view: View, match: (View) -> Boolean): View? {
            if (match(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
            return null
        }
        var row: View? = find(screen.window.decorView) { it is TextView && it.text?.toString() == text }
        while (row != null) {
            (find(row) { it is CompoundButton } as CompoundButton?)?.let { return it.isChecked }
            row = row.parent as? View
        }
        throw AssertionError("No \"$text\" on ${screen.javaClass.simpleName}")
    }

    /** Waits for [message] on the screen on top, in a dialog or as a toast. */
    private fun waitForMessage(message: String): Activity =
        AppDriver.waitFor("\"$message\"") { AppDriver.screenText(it).contains(message) || ShadowToast.getTextOfLatestToast() == message }
}
