package app.config2

import android.app.Activity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.platform.app.InstrumentationRegistry
import com.draderen.careworkerapp.AppDriver
import com.draderen.careworkerapp.AppTestRunner
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.settings.ACSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/** The configuration sync screen listens for connection changes with one receiver, until it is left. */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConfigSyncRouteTest {
    /** The screen's receivers registered with the app's local broadcasts. */
    private fun screenReceivers(screen: Activity): Int =
        (LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
            .get(LocalBroadcastManager.getInstance(screen)) as Map<*, *>).keys.count { it!!.javaClass.name.startsWith("app.config2.ConfigSyncScreenKt") }

    @Test
    fun theScreenListensForConnectionChangesOnceAndStopsWhenItIsLeft() {
        // The flag stand-in turns configuration sync on for this user (assets/launchdarkly/flags.json).
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("erin@example.com", "Settings-2024!")
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        AppDriver.tap(AppDriver.openDrawer(schedule, "Settings"), "Settings")
        val settings = AppDriver.waitFor("the settings") { it is ACSettingsActivity && AppDriver.screenText(it).contains("Image loading") }
        AppDriver.tap(settings, "Configuration sync")
        val sync = AppDriver.waitForText("Sync now")
        assertEquals(1, screenReceivers(sync))
        // Left with back, the screen is destroyed, as the system does with a finished one.
        @Suppress("DEPRECATION") sync.onBackPressed()
        AppDriver.waitFor("the settings again") { it === settings }
        InstrumentationRegistry.getInstrumentation().runOnMainSync { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(sync) }
        assertEquals(0, screenReceivers(sync))
    }
}
