package com.draderen.careworkerapp

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity
import com.draderen.careworkerapp.controllers.base.ACSessionListActivity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitCreateActivity
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.fragments.schedule.ACScheduleFragment
import com.draderen.careworkerapp.fragments.schedule.ACSchedulePagerFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 14, 17 and 21, the rest of ScheduleJobsTest's: a visit created with its service and code,
 * and a visit's open session listed and clocked out from its schedule card.
 * A class of its own, so that its clock-ins start from a fresh process (the app's database
 * outlives one test's Application).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "h1400dp")
class VisitJobsTest {
    private fun openSchedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("gina@example.com", "Route-2024!")
        return AppDriver.waitForText("Margaret Hill")
    }

    private fun title(daysFromToday: Int): String {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromToday) }
        return SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(day.time)
    }

    @Test
    fun creatingAVisitTakesItsClientServiceAndCodeAndStandsOnTheSchedule() {
        val schedule = openSchedule()
        AppDriver.swipePager(schedule, 1)
        AppDriver.waitFor("tomorrow") { it.title == title(1) && AppDriver.screenText(it).contains("Ida Lowe") }
        AppDriver.tapMenuItem(schedule, "Create visit")
        val create = AppDriver.waitFor("the new visit form") { it is ACVisitCreateActivity && AppDriver.screenText(it).contains("Client name") }
        // Saved without a client, the form asks for the missing fields.
        AppDriver.tapMenuItem(create, "Save")
        AppDriver.tap(AppDriver.waitForText("Please fill in all required fields."), "OK")

        AppDriver.tap(create, "Client name")
        val clients = AppDriver.waitFor("the caseload") { it is ACSessionListActivity && AppDriver.screenText(it).contains("Rose Nguyen") }
        AppDriver.tap(clients, "Margaret Hill")
        // Back: the picker hands its selection on as it finishes (under Robolectric it is its own
        // task's root, whose back press would skip the picker's finish()).
        clients.finish()
        // The services of Margaret Hill's visits, then the codes of the one picked.
        AppDriver.tap(AppDriver.waitFor("the client") { it === create && AppDriver.screenText(it).contains("Margaret Hill") }, "Service")
        val services = AppDriver.waitFor("the client's services") { it is ACSessionListActivity && AppDriver.screenText(it).contains("Medication reminder") }
        assertFalse(AppDriver.screenText(services).contains("Companionship"))
        AppDriver.tap(services, "Personal care")
        services.finish()
        AppDriver.waitFor("the service") { it === create && AppDriver.screenText(it).contains("Personal care") }
        create.findViewById<android.view.View>(R.id.visit_builder_service_code_picker_layout).performClick()
        val codes = AppDriver.waitFor("the service codes") { it is ACSessionListActivity && AppDriver.screenText(it).contains("Personal care, weekend") }
        AppDriver.tap(codes, "Personal care, two carers")
        codes.finish()
        AppDriver.waitFor("the chosen code") { it === create && AppDriver.screenText(it).contains("Personal care, two carers") }
        AppDriver.tapMenuItem(create, "Save")

        // The schedule shows the new visit once the user refreshes it.
        AppDriver.pullToRefresh(AppDriver.waitFor("the schedule") { it === schedule })
        AppDriver.waitFor("the new visit on tomorrow's schedule") { it === schedule && dayVisits(schedule, 1).any { v -> v.clientName == "Margaret Hill" } }
        assertEquals("Personal care, two carers", dayVisits(schedule, 1).single { it.clientName == "Margaret Hill" }.serviceCode.name)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aVisitInProgressListsItsSessionAndIsClockedOutFromItsCard() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        at(app, 39.7851, -89.6701)
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("max@example.com", "Card-2024!")
        val schedule = AppDriver.waitForText("Evening tablets and a cup of tea.")
        at(app, 39.7851, -89.6701)
        AppDriver.tap(schedule, "Edith Clarke")
        val hub = clockIn(9241)
        hub.onBackPressed()

        // The card's menu lists the open session.
        AppDriver.tapInRow(AppDriver.waitFor("the schedule") { it === schedule && AppDriver.screenText(it).contains("Edith Clarke") }, "Edith Clarke", "Visit options")
        val menu = AppDriver.waitForText("View session of ")
        AppDriver.tap(menu, AppDriver.screenText(menu).lines().single { it.startsWith("View session of ") })
        val sessions = AppDriver.waitFor("the open session") { it is ACWorkSessionListActivity && AppDriver.screenText(it).contains("Edith Clarke") }
        sessions.onBackPressed()

        AppDriver.tapInRow(AppDriver.waitFor("the schedule") { it === schedule && AppDriver.screenText(it).contains("Edith Clarke") }, "Edith Clarke", "Visit options")
        AppDriver.tap(AppDriver.waitForText("Clock out"), "Clock out")
        val log = File("target/backend/backend.log")
        AppDriver.waitFor("the clock-out") { log.readText().contains(Regex("Work session \\d+: .*visit_id=9241.*end_at=\\d{4}")) }
    }

    /**
     * On the visit hub that opens, clocks in at the client's address through the hub's clock
     * banner (its label is the visit's clock state: "Clocked in", "Visit overdue", ...) and the
     * location dialog; returns the hub once the stand-in holds the session.
     */
    private fun clockIn(visitId: Int): Activity {
        val hub = AppDriver.waitFor("the visit hub") { it is VisitHubActivity && banner(it) != null }
        banner(hub)!!.invoke()
        AppDriver.tapCompose(AppDriver.waitForText("You are at the client's location."), "Clock in")
        val log = File("target/backend/backend.log")
        AppDriver.waitFor("the clock-in") { log.readText().contains(Regex("Work session \\d+: .*visit_id=$visitId.*end_at=null")) }
        return AppDriver.waitFor("the hub clocked in") { it === hub && AppDriver.screenText(it).contains("Your shift is in progress.").not() }
    }

    /** The click of the hub's clock banner button, once it shows. */
    private fun banner(hub: Activity): (() -> Unit)? {
        val views = ArrayDeque<android.view.View>(listOf(hub.window.decorView))
        while (views.isNotEmpty()) {
            val view = views.removeFirst()
            if (view is ViewRootForTest) {
                val nodes = view.semanticsOwner.getAllSemanticsNodes(false)
                val tagged = nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "warningBannerButton" } ?: continue
                val clickable = generateSequence(listOf(tagged)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: continue
                return { clickable.config[SemanticsActions.OnClick].action?.invoke() }
            }
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) views += view.getChildAt(i)
        }
        return null
    }

    /** The device has location allowed, GPS on, and its last fix at [lat], [lng]. */
    private fun at(app: Application, lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 8f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The visits that the day's page (days from today) holds. */
    private fun dayVisits(schedule: Activity, daysFromToday: Int): List<ACVisit> {
        val pager = (schedule as ACScheduleListActivity).supportFragmentManager.fragments.filterIsInstance<ACSchedulePagerFragment>().single()
        return pager.childFragmentManager.fragments.filterIsInstance<ACScheduleFragment>()
            .filter { SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(it.date!!) == title(daysFromToday) }
            .flatMap { it.visits.orEmpty() }
    }
}
