/*
 * Checks, under AppTestRunner, that the manifest's application starts as ACApplication and that an
 * app string resolves through the generated R class.
 */
package com.draderen.careworkerapp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class BuildWiringTest {
    @Test
    fun manifestApplicationIsCreatedAndAppStringsResolveThroughR() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The message carries the created class's name, so a failure shows which Application was
        // built.
        assertTrue("application is " + app.javaClass.name, app is ACApplication)
        assertEquals("Care Worker", app.getString(R.string.app_name))
    }
}
