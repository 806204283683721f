package com.draderen.careworkerapp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BuildWiringTest {
    @Test
    fun stringFromAppResourcesResolvesThroughR() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Care Worker", app.getString(R.string.app_name))
    }
}
