package com.draderen.careworkerapp

import com.draderen.careworkerapp.controllers.login.ACLoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The app's start (README, start.sh; not part of the test run): starts the backend stand-in,
 * launches the launcher activity under Robolectric with the manifest's Application, lets it
 * settle, then writes the text on screen to target/start/screen.txt and a screenshot to
 * target/start/screen.png.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = AppDriver.backend()
        AppDriver.launch()
        val steps = StringBuilder()
        // With -Dstart.email and -Dstart.password (start.sh EMAIL PASSWORD) the start goes on as the
        // user would: the stand-in's host, the sign-in, the privacy agreement where it is asked.
        val email = System.getProperty("start.email")
        if (!email.isNullOrEmpty()) {
            AppDriver.signIn(email, System.getProperty("start.password").orEmpty())
            steps.append("Entered host ").append(AppDriver.host()).append(", signed in as ").append(email).append('\n')
            val next = AppDriver.waitFor("the next screen", 60) {
                it !is ACLoginActivity || AppDriver.screenText(it).contains("Agree") || ShadowToast.getTextOfLatestToast() != null
            }
            if (AppDriver.screenText(next).contains("Agree")) {
                AppDriver.tap(next, "Agree")
                steps.append("Accepted the privacy agreement\n")
            }
            ShadowToast.getTextOfLatestToast()?.let { steps.append("Message: ").append(it).append('\n') }
            if (System.getProperty("start.then") == "sign-out") {
                AppDriver.signOut(AppDriver.waitForText("Today"))
                steps.append("Signed out from the drawer\n")
            }
        }
        val settle = System.currentTimeMillis() + 3_000
        val top = AppDriver.waitFor("the screen") { System.currentTimeMillis() > settle }
        val text = "Backend stand-in: " + backend.getProperty("url") + " (enter host " + AppDriver.host() + ")\n" +
            steps + "Screen: " + top.javaClass.name + "\n" + AppDriver.screenText(top) + "\n"
        File("target/start").mkdirs()
        File("target/start/screen.txt").writeText(text)
        AppDriver.screenshot(top, File("target/start/screen.png"))
    }
}
