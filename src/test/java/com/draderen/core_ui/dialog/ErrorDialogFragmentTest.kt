package com.draderen.core_ui.dialog

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ErrorDialogFragmentTest {
    @Test
    fun aShownDialogIsMadeAgainWhenItsScreenIsRestored() {
        // Frames come as the clock runs, or the dialog's endless animation never lets the looper idle.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ErrorDialogFragment.newInstance("Conflict", "The visit overlaps another.", "Override", positiveListener = { _, _ -> })
            .show(screen.get().supportFragmentManager, "ErrorDialogFragment")
        screen.get().supportFragmentManager.executePendingTransactions()
        val saved = Bundle().also { screen.saveInstanceState(it) }

        // As after rotation or a restore: the fragment manager makes the showing dialog again from its class.
        val restored = Robolectric.buildActivity(AppCompatActivity::class.java).create(saved)

        assertTrue(restored.get().supportFragmentManager.findFragmentByTag("ErrorDialogFragment") is ErrorDialogFragment)
    }
}
