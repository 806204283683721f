package com.draderen.careworkerapp

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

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
        val settle = System.currentTimeMillis() + 3_000
        val top = AppDriver.waitFor("the first screen") { System.currentTimeMillis() > settle }
        val text = "Backend stand-in: " + backend.getProperty("url") + " (enter host " + AppDriver.host() + ")\n" +
            "Screen: " + top.javaClass.name + "\n" + AppDriver.screenText(top) + "\n"
        File("target/start").mkdirs()
        File("target/start/screen.txt").writeText(text)
        AppDriver.screenshot(top, File("target/start/screen.png"))
    }
}
