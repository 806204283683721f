package com.draderen.careworkerapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Job 33 (a visit's service tasks with an open work session), from the launcher against the
 * backend stand-in (stubs/backend: FormRoutes, VisitTaskRoutes, the clock-out of ScheduleRoutes).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// The hub's vector icons draw only with native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisitTaskJobsTest {
    /**
     * Signs in as Tess (data.json), taps the visit card that shows [card], clocks in at Ida Lowe's
     * address (both of Tess's visits are hers) and opens the visit's service tasks.
     */
    private fun serviceTasksClockedIn(card: String, visitId: Int): Activity {
        val (lat, lng) = 39.775 to -89.64
        AppDriver.deviceAt(lat, lng)
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("tess@example.com", "Tasks-2024!")
        val schedule = AppDriver.waitForText(card)
        // The app listens for fixes once signed in; the next one comes from the same place.
        AppDriver.deviceAt(lat, lng)
        AppDriver.tap(schedule, card)
        return serviceTasks(AppDriver.clockIn(visitId))
    }

    /** From the hub's cards: Client care, then Service tasks. */
    private fun serviceTasks(hub: Activity): Activity {
        AppDriver.tapCompose(AppDriver.waitFor("the hub's cards") { it === hub && AppDriver.screenText(it).contains("Client care") }, "Client care")
        AppDriver.tapCompose(AppDriver.waitForText("Service tasks"), "Service tasks")
        return hub
    }

    /** Scrolls the screen's list a row at a time (from the top again at its end) until [screen] shows [text]. */
    private fun scrollTo(screen: Activity, text: String): Activity = scrollUntil(screen, "\"$text\"") { AppDriver.screenText(it).contains(text) }

    private fun scrollUntil(screen: Activity, what: String, done: (Activity) -> Boolean): Activity {
        var position = 0
        return AppDriver.waitFor("$what in the list") {
            val list = AppDriver.views(screen.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().firstOrNull { l -> l.isShown && l.adapter != null }
            list?.scrollToPosition(position++ % (list.adapter!!.itemCount + 1))
            it === screen && done(it)
        }
    }

    /** The check box of the service task row that shows [text]. */
    private fun checkBoxOf(screen: Activity, text: String): CheckBox? {
        var row: View = AppDriver.views(screen.window.decorView).filterIsInstance<android.widget.TextView>().firstOrNull { it.isShown && it.text.toString().removeSuffix(" *") == text } ?: return null
        while (AppDriver.views(row).none { it is CheckBox && it.isShown }) row = row.parent as View
        return AppDriver.views(row).filterIsInstance<CheckBox>().first { it.isShown }
    }

    /** Back from the tasks to the hub's cards, Clock out (and the location dialog's) until [done]. */
    private fun clockOut(hub: Activity, done: (Activity) -> Boolean) {
        var waited = 0
        AppDriver.waitFor("the hub's Clock out") { it === hub && AppDriver.screenText(it).lines().contains("Clock out") || false.also { if (++waited % 10 == 0) hub.onBackPressed() } }
        AppDriver.tapCompose(hub, "Clock out")
        AppDriver.waitFor("the clock-out") { top ->
            done(top) || false.also { if (++waited % 10 == 0 && AppDriver.screenText(top).contains("You are at the client's location.")) AppDriver.tapCompose(top, "Clock out") }
        }
    }

    /** Clocks out and waits until the stand-in holds the session's end. */
    private fun clockOut(hub: Activity, visitId: Int) = clockOut(hub) { AppDriver.backendLog().contains(punchedOut(visitId)) }

    private fun punchedOut(visitId: Int) = Regex("Work session \\d+: .*visit_id=$visitId.*end_at=\\d{4}")

    /**
     * The add button: Intervention, then the client's care plan's interventions to pick from; a tap
     * on [name] toggles it, and apply goes back to the tasks.
     */
    private fun togglePlanIntervention(hub: Activity, name: String) {
        AppDriver.tapView(hub, R.id.add_service_task_button)
        AppDriver.waitForText("Intervention")
        AppDriver.pickInChoiceDialog("Intervention")
        val picker = AppDriver.waitFor("the picker") { it !== hub && AppDriver.screenText(it).contains(name) }
        AppDriver.tap(picker, name)
        AppDriver.tapView(picker, R.id.apply_button)
        AppDriver.waitFor("the tasks again") { it === hub }
    }

    @Test
    fun aVisitInterventionTickedAndOneAddedFromThePlanAreKeptAtTheClockOut() {
        val hub = serviceTasksClockedIn("Plants and the paper.", 9155)
        scrollTo(hub, "Water the plants together")
        checkBoxOf(hub, "Water the plants together")!!.performClick()
        togglePlanIntervention(hub, "Read the newspaper aloud")
        // Back on the tasks, the added one is listed; the ticked one stays ticked.
        scrollTo(hub, "Read the newspaper aloud")
        scrollTo(hub, "Water the plants together")
        assertTrue(checkBoxOf(hub, "Water the plants together")!!.isChecked)
        clockOut(hub, 9155)
        // The clock-out carries both to the stand-in, which keeps them under the visit.
        val log = AppDriver.backendLog()
        assertTrue(log, log.contains("Visit interventions 9155: 841 completed=true"))
        assertTrue(log, log.contains("Visit interventions 9155: 842 completed=false"))
    }

    @Test
    fun aVisitInterventionAddedFromThePlanAndUnpickedAgainIsNotKeptAtTheClockOut() {
        val hub = serviceTasksClockedIn("Plants and the paper.", 9155)
        scrollTo(hub, "Water the plants together")
        // The stand-in keeps what a clock-out carried, so an earlier case may have added it already.
        if (!AppDriver.backendLog().contains("Visit interventions 9155: 842 ")) togglePlanIntervention(hub, "Read the newspaper aloud")
        scrollTo(hub, "Read the newspaper aloud")
        // The picker shows the added one picked; a tap unpicks it.
        togglePlanIntervention(hub, "Read the newspaper aloud")
        scrollTo(hub, "Water the plants together")
        // Only this clock-out's lines count.
        val before = AppDriver.backendLog().length
        clockOut(hub) { AppDriver.backendLog().substring(before).contains(punchedOut(9155)) }
        val log = AppDriver.backendLog().substring(before)
        assertTrue(log, log.contains("Visit interventions 9155: 841 "))
        assertFalse(log, log.contains("Visit interventions 9155: 842 "))
    }

    @Test
    fun theVisitsSignatureDrawnFromItsServiceTaskIsKeptAtTheClockOut() {
        val hub = serviceTasksClockedIn("Tablets and sign-off.", 9156)
        // The user's visit signature config names the row; the stand-in marks this visit's as required.
        scrollTo(hub, "Client sign-off *")
        // Unsigned, the required signature stops the clock-out: the app's message, nothing sent.
        clockOut(hub) { AppDriver.screenText(it).contains("The visit could not be repeated. Please try again.") }
        AppDriver.tap(AppDriver.waitForText("Cancel"), "Cancel")
        assertFalse(AppDriver.backendLog().contains(punchedOut(9156)))
        scrollTo(serviceTasks(hub), "Client sign-off *")
        checkBoxOf(hub, "Client sign-off")!!.performClick()
        val form = AppDriver.waitFor("the signature form") { it is com.draderen.careworkerapp.fragments.patient.tasks.VisitSignatureActivity }
        AppDriver.waitForText("Can the client sign today?")
        scrollTo(form, "Signature")
        // A touch on the signature's image opens the drawing screen; one stroke, then done.
        var field: View = AppDriver.views(form.window.decorView).filterIsInstance<android.widget.TextView>().first { it.isShown && it.text.toString().startsWith("Signature") }
        while (AppDriver.views(field).none { it.id == R.id.form2_picture_image && it.isShown }) field = field.parent as View
        AppDriver.touch(AppDriver.views(field).first { it.id == R.id.form2_picture_image }, android.view.MotionEvent.ACTION_UP)
        AppDriver.drawAStroke(form)
        AppDriver.tap(form, "Submit")
        // Back on the tasks, the signature's row is ticked; the clock-out carries the drawing.
        scrollUntil(AppDriver.waitFor("the tasks again") { it === hub }, "the signed row") { checkBoxOf(hub, "Client sign-off")?.isChecked == true }
        clockOut(hub, 9156)
        assertTrue(AppDriver.backendLog(), AppDriver.backendLog().contains(Regex("Visit signature 9156: reason_code=null, signature=\\d+ chars")))
    }
}
