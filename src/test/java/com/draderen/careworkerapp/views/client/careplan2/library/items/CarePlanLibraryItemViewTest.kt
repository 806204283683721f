/*
 * Puts a CarePlanLibraryGoalView beside a plain View in one activity and posts a runnable on the
 * plain view. It then clears the card's pending callbacks and checks that the runnable still ran.
 */
package com.draderen.careworkerapp.views.client.careplan2.library.items

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.draderen.careworkerapp.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A library card's pending callbacks, cleared as its list detaches it. */
@RunWith(AppTestRunner::class)
class CarePlanLibraryItemViewTest {
    @Test
    fun clearingACardLeavesTheOtherViewsOfItsWindowTheirCallbacks() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val card = CarePlanLibraryGoalView(activity)
        val other = View(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(card); addView(other) })
        // Idling first runs attachment work, so only the test's own runnable is pending when the
        // card is cleared.
        shadowOf(Looper.getMainLooper()).idle()
        var ran = false
        other.post { ran = true }
        card.clearPendingCallbacks()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }
}
