package com.draderen.careworkerapp

import android.app.Activity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumCreateActivity
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListActivity
import com.draderen.careworkerapp.controllers.activities.employee.ACEmployeeProfileActivity
import com.draderen.careworkerapp.controllers.attachment.PdfActivity
import com.draderen.careworkerapp.controllers.activities.employee.ACEmployeeTimeSummaryActivity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.caseload.ACCaseLoadListActivity
import com.draderen.careworkerapp.controllers.patient.attachment.ACAttachmentListActivity
import com.draderen.careworkerapp.controllers.patient.contacts.ACContactsActivity
import com.draderen.careworkerapp.controllers.patient.document_approval.ACDocumentApprovalListActivity
import com.draderen.careworkerapp.controllers.patient.notes.ACProgressNoteCaptureActivity
import com.draderen.careworkerapp.controllers.patient.referral.ACReferralDetailActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskCreateForm2Activity
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskDetailActivity
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskEditForm2Activity
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskListActivity
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 19, 20, 21 (an early clock-out from the hub), 22 and 24: the visit hub from a schedule card, the client pages of its care menus,
 * the caseload and hours from the drawer, a visit's premiums and the drawer's job tasks; from the launcher against the backend stand-in (stubs/backend).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// The hub's vector icons draw only with native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisitHubJobsTest {
    /** Signs in as Ivy, who holds this area's permissions, and waits for the day schedule. */
    private fun schedule(): Activity {
        signIn("ivy@example.com")
        return AppDriver.waitForText("Walter Brooks")
    }

    /** Starts the app against the stand-in and signs in as [email]. */
    private fun signIn(email: String, password: String = "Hub-2024!") {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn(email, password)
    }

    /** What the stand-in logs of each request it answers. */
    private val standInLog = java.io.File("target/backend/backend.log")

    /** Opens the drawer of the screen on top and taps [entry]. */
    private fun openFromDrawer(entry: String) {
        AppDriver.tap(AppDriver.openDrawer(schedule(), entry), entry)
    }

    /** The action bar's menu item [id] of [activity]. */
    private fun menuItem(activity: Activity, id: Int): android.view.MenuItem {
        fun toolbar(view: android.view.View): androidx.appcompat.widget.Toolbar? = view as? androidx.appcompat.widget.Toolbar
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { toolbar(g.getChildAt(it)) } }
        return toolbar(activity.window.decorView)!!.menu.findItem(id)
    }

    @Test
    fun aVisitCardOpensTheHubWithItsClientCareMenuAndVisitDetails() {
        val hub = hub()
        AppDriver.tapCompose(hub, "Client care")
        // Ivy may view progress notes (her acls), so the menu offers them.
        val menu = AppDriver.screenText(AppDriver.waitForText("Service tasks"))
        assertTrue(menu, menu.contains("Progress notes"))
        (hub as VisitHubActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitForText("Visit details"), "Visit details")
        assertTrue(AppDriver.waitForText("48 Elm Avenue, Springfield, IL 62702") === hub)
        // The hub's own toolbar is its one bar (the theme's bar came above it).
        assertTrue(hub.findViewById<android.view.View>(R.id.toolbar).isShown && hub.findViewById<android.view.View>(androidx.appcompat.R.id.action_bar_container) == null)
    }

    @Test
    fun theCaseloadListsTheUsersClientsAndOpensAClientsHub() {
        openFromDrawer("Caseload")
        val caseload = AppDriver.waitForText("Margaret Hill")
        assertTrue(caseload is ACCaseLoadListActivity)
        // A row's avatar is a small circle (it filled the screen's width).
        val avatar = caseload.findViewById<android.view.View>(R.id.list_circle_image_view)
        assertTrue("${avatar.width}", avatar.isShown && avatar.width < caseload.window.decorView.width / 4)
        // Margaret Hill has two services (data.json's visits): the user picks one.
        AppDriver.tap(caseload, "Margaret Hill")
        AppDriver.tap(AppDriver.waitForText("PC : Personal care"), "PC : Personal care")
        AppDriver.findText(AppDriver.waitFor("the choice") { true }, "OK")?.let { AppDriver.tap(AppDriver.waitFor("the choice") { true }, "OK") }
        val hub = AppDriver.waitFor("the visit hub") { it is VisitHubActivity }
        assertTrue(AppDriver.screenText(hub).contains("Margaret Hill"))
    }

    @Test
    fun aUserWithoutTheCaseloadPermissionHasNoCaseloadInTheDrawer() {
        signIn("jack@example.com")
        val drawer = AppDriver.screenText(AppDriver.openDrawer(AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }, "Log out"))
        assertFalse(drawer, drawer.contains("Caseload"))
    }

    @Test
    fun theProfileShowsTheHoursOfTheDaysVisits() {
        openFromDrawer("Profile")
        // Ivy's visits this week: today 10:30-11:00 and 13:00-14:00, tomorrow 09:00-10:00, in three days 11:00-11:30.
        val profile = AppDriver.waitForText("3.00 hrs")
        assertTrue(profile is ACEmployeeProfileActivity)
    }

    @Test
    fun theTasksListTheOpenTasksAndOpenATasksDetail() {
        openFromDrawer("Tasks")
        val list = AppDriver.waitForText("Order more incontinence pads")
        assertTrue(list is ACJobTaskListActivity)
        // The add button shows its mark.
        assertTrue(list.findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.floating_add_button).drawable != null)
        // The closed task is not listed.
        assertFalse(AppDriver.screenText(list).contains("Return the borrowed walker"))
        AppDriver.tap(list, "Order more incontinence pads")
        val detail = AppDriver.waitForText("Supplies run out on Friday.")
        assertTrue(detail is ACJobTaskDetailActivity)
    }

    @Test
    fun theTimeSummaryListsTheWeeksHoursDayByDay() {
        openFromDrawer("Profile")
        AppDriver.tap(AppDriver.waitForText("3.00 hrs"), "View more")
        // Today's two visits make 1.5 hours, a row of its own.
        val summary = AppDriver.waitFor("the time summary") { it is ACEmployeeTimeSummaryActivity && AppDriver.screenText(it).contains("1.5") }
        val text = AppDriver.screenText(summary)
        assertTrue(text, text.contains("3.00") && text.contains("Hours this week"))
    }

    @Test
    fun searchingTheCaseloadNarrowsItByName() {
        openFromDrawer("Caseload")
        val caseload = AppDriver.waitForText("Margaret Hill")
        val search = menuItem(caseload, com.draderen.careworkerapp.R.id.action_search)
        search.expandActionView()
        (search.actionView as androidx.appcompat.widget.SearchView).setQuery("walt", false)
        val found = AppDriver.waitFor("the search") { AppDriver.screenText(it).let { t -> t.contains("Walter Brooks") && !t.contains("Margaret Hill") } }
        assertTrue(found is ACCaseLoadListActivity)
    }

    @Test
    fun closingATaskTakesItOffTheOpenTasks() {
        openFromDrawer("Tasks")
        AppDriver.tap(AppDriver.waitForText("Call the pharmacy about the new prescription"), "Call the pharmacy about the new prescription")
        AppDriver.tap(AppDriver.waitFor("the task") { it is ACJobTaskDetailActivity }, "Close task")
        // The change goes through the upload queue; the list reloads once it is sent.
        val list = AppDriver.waitFor("the closed task to leave the list") {
            AppDriver.runStartedServices()
            it is ACJobTaskListActivity && AppDriver.screenText(it).let { t -> t.contains("Order more incontinence pads") && !t.contains("Call the pharmacy") }
        }
        // The title's filter (a popup menu) shows it among the closed ones.
        fun dropDown(view: android.view.View): android.view.View? = view.takeIf { it is com.draderen.careworkerapp.views.widgets.imageview.ACDropDownView }
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { dropDown(g.getChildAt(it)) } }
        dropDown(list.window.decorView)!!.performClick()
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(com.draderen.careworkerapp.R.id.action_tasks_filter_closed, 0)
        AppDriver.waitForText("Call the pharmacy about the new prescription")
    }

    /** Opens Walter Brooks's visit hub from Ivy's schedule. */
    private fun hub(): Activity {
        AppDriver.tap(schedule(), "Walter Brooks")
        return hubShowing()
    }

    /** Waits for a visit hub's main menu. */
    private fun hubShowing(): Activity =
        AppDriver.waitFor("the visit hub", 60) { it is VisitHubActivity && AppDriver.screenText(it).contains("Client care") }

    /** From Walter Brooks's hub, taps [entry] of the visit details. */
    private fun visitDetails(entry: String) {
        AppDriver.tapCompose(hub(), "Visit details")
        AppDriver.tapCompose(AppDriver.waitForText("48 Elm Avenue, Springfield, IL 62702"), entry)
    }

    /** The visit's premiums, from the visit details' Premium. */
    private fun premiums(): Activity {
        visitDetails("Premium")
        return AppDriver.waitForText("Mileage")
    }

    /** Lets a form's text field hand its text on: 300 ms after the last keystroke (the app's clock). */
    private fun letTheFieldUpdate() {
        val typed = android.os.SystemClock.uptimeMillis()
        AppDriver.waitFor("the field's update") { android.os.SystemClock.uptimeMillis() > typed + 300 }
    }

    @Test
    fun theHubShowsTheClientsCareProviderNotes() {
        AppDriver.tapCompose(hub(), "Care provider notes")
        val notes = AppDriver.screenText(AppDriver.waitForText("Uses a frame indoors; stairs only with a carer."))
        assertTrue(notes, notes.contains("Low-salt meals; no grapefruit with his tablets."))
    }

    @Test
    fun theClientsAttachmentsOpenAFolderAndAFile() {
        AppDriver.tapCompose(careManagement(), "Attachments")
        val files = AppDriver.waitForText("care-plan.txt")
        assertTrue(files is ACAttachmentListActivity)
        AppDriver.tap(files, "Reports")
        val folder = AppDriver.waitFor("the folder") { it !== files && AppDriver.screenText(it).contains("assessment.txt") }
        // The user has let the app store its downloads.
        shadowOf(folder.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppDriver.tap(folder, "assessment.txt")
        // The file is downloaded into the app's cache (then handed to a viewer app).
        val cache = java.io.File(folder.getExternalFilesDir(null), "cache")
        AppDriver.waitFor("the download") { cache.listFiles().orEmpty().any { f -> f.readText().startsWith("Falls assessment") } }
    }

    @Test
    fun aVisitsPremiumsAreListed() {
        val list = premiums()
        assertTrue(list is ACVisitPremiumListActivity)
        // Titled by its page; the list's apply button (of the intervention picker) not shown.
        assertTrue(AppDriver.screenText(list).let { it.contains("Qty: 12") && it.contains("Premium") && !it.contains("Care Worker") })
        assertFalse(list.findViewById<android.view.View>(R.id.apply_button).isShown)
    }

    @Test
    fun aVirtualVisitsInviteIsSentToTheClient() {
        val schedule = schedule()
        // Ivy's virtual check-in with Rose Nguyen is in three days.
        AppDriver.swipePager(schedule, 3)
        AppDriver.tap(AppDriver.waitForText("Rose Nguyen"), "Rose Nguyen")
        val hub = AppDriver.waitFor("the virtual visit's hub", 60) { it is VisitHubActivity && AppDriver.screenText(it).contains("Send invite") }
        AppDriver.tapCompose(hub, "Send invite")
        // The stand-in now holds the call (its by_visit_id answers it); the hub offers to send the invite again.
        AppDriver.waitForText("Resend invite")
        // Resent a moment later (the button drops a second tap within 300 ms), the invite reaches the stand-in
        // again, the visit id in the body alone.
        val before = standInLog.length().toInt()
        val until = android.os.SystemClock.uptimeMillis() + 1000
        AppDriver.waitFor("a moment") { android.os.SystemClock.uptimeMillis() >= until }
        AppDriver.tapCompose(hub, "Resend invite")
        AppDriver.waitFor("the resent invite") { standInLog.readText().substring(before).contains("POST /m/api/v1/scheduler/virtual_visits -> 200") }
    }

    /** Focuses the list field titled [title] of a form (ACFormListLayout opens its choices on focus). */
    private fun focusField(activity: Activity, title: String) {
        fun find(view: android.view.View, match: (android.view.View) -> Boolean): android.view.View? = view.takeIf(match)
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }
        var field = find(activity.window.decorView) { it is android.widget.TextView && it !is android.widget.EditText && it.text.toString().removeSuffix(" *") == title }
        while (field != null) {
            find(field) { it is android.widget.EditText }?.let { it.requestFocus(); return }
            field = field.parent as? android.view.View
        }
        throw AssertionError("No field \"$title\" on ${activity.javaClass.simpleName}")
    }

    /** From the visit details' Premium, the add button of the visit's premiums opens the form. */
    private fun premiumForm(): Activity {
        premiums().findViewById<android.view.View>(R.id.floating_add_button).performClick()
        return AppDriver.waitFor("the premium form") { it is ACVisitPremiumCreateActivity && AppDriver.screenText(it).contains("Quantity") }
    }

    @Test
    fun aPremiumIsAddedToTheVisit() {
        val form = premiumForm()
        focusField(form, "Premium")
        val choices = AppDriver.waitForText("Weekend")
        AppDriver.tap(choices, "Weekend")
        AppDriver.tap(choices, "OK")
        AppDriver.typeInField(form, "Quantity", "3")
        AppDriver.typeInField(form, "Description", "Sunday visit")
        AppDriver.tapMenuItem(form, "Save")
        // The list reloads from the stand-in with the new premium beside the two it held.
        val list = AppDriver.waitFor("the new premium") { it is ACVisitPremiumListActivity && AppDriver.screenText(it).contains("Qty: 3") }
        assertTrue(AppDriver.screenText(list).contains("Qty: 12"))
    }

    @Test
    fun aPremiumWithoutItsQuantityIsNotSent() {
        val form = premiumForm()
        focusField(form, "Premium")
        AppDriver.tap(AppDriver.waitForText("Mileage"), "Mileage")
        AppDriver.tap(AppDriver.waitForText("OK"), "OK")
        val before = standInLog.length().toInt()
        AppDriver.tapMenuItem(form, "Save")
        AppDriver.waitFor("the form's message") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Please fill in all required fields." }
        // The form stays open and the stand-in still holds the visit's two premiums.
        assertTrue(AppDriver.waitFor("the form") { true } === form)
        val sent = standInLog.readText().substring(before)
        assertFalse(sent, sent.contains("POST /m/api/v1/accounting/visits/9141/premiums"))
    }

    @Test
    fun theProgressNotesListTheClientsNotesOfTheUsersNoteTypes() {
        AppDriver.tapCompose(hub(), "Client care")
        AppDriver.tapCompose(AppDriver.waitForText("Service tasks"), "Progress notes")
        val notes = AppDriver.screenText(AppDriver.waitForText("Walter was cheerful and walked to the garden gate."))
        assertTrue(notes, notes.contains("Skin on his left heel is red; told the nurse."))
        // Ivy may view general notes only (her acls): the nursing review is not asked for.
        assertFalse(notes, notes.contains("Nursing review"))
    }

    @Test
    fun aProgressNoteWrittenFromTheNotesAddButtonGoesBackToTheList() {
        AppDriver.tapCompose(hub(), "Client care")
        AppDriver.tapCompose(AppDriver.waitForText("Service tasks"), "Progress notes")
        val notes = AppDriver.waitForText("Walter was cheerful and walked to the garden gate.")
        // Ivy may write general notes (her acls), so the list offers its add button.
        AppDriver.tapView(notes, R.id.note_add_button)
        val capture = AppDriver.waitFor("the note screen") { it is ACProgressNoteCaptureActivity }
        // Typing in the editor's page reaches the view through the page's script bridge.
        val editor = AppDriver.views(capture.window.decorView).filterIsInstance<jp.wasabeef.richeditor.RichEditor>().first()
        val bridge = shadowOf(editor).getJavascriptInterface("RichEditorBridge")
        bridge.javaClass.getMethod("onContentChanged", String::class.java).apply { isAccessible = true }.invoke(bridge, "Walked to the gate twice")
        AppDriver.waitFor("the typed note") { editor.html == "Walked to the gate twice" }
        AppDriver.tapView(capture, R.id.message_save_button)
        // Her one note type needs no choice: the note goes back to the list as the screen's result.
        AppDriver.waitFor("the notes again") { it === notes }
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
    }

    /** From the hub's Client care, its Care management menu. */
    private fun careManagement(): Activity {
        AppDriver.tapCompose(hub(), "Client care")
        AppDriver.tapCompose(AppDriver.waitForText("Care management"), "Care management")
        return AppDriver.waitForText("Document approvals")
    }

    @Test
    fun theDocumentApprovalsListTheSentAndApprovedDocumentsAndOpenOne() {
        AppDriver.tapCompose(careManagement(), "Document approvals")
        val approvals = AppDriver.waitForText("Plan of care (485)")
        assertTrue(approvals is ACDocumentApprovalListActivity)
        val text = AppDriver.screenText(approvals)
        // The draft is not listed.
        assertTrue(text, text.contains("Status: Sent") && text.contains("Status: Approved") && !text.contains("Draft"))
        shadowOf(approvals.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppDriver.tap(approvals, "Plan of care (485)")
        val cache = java.io.File(approvals.getExternalFilesDir(null), "cache")
        AppDriver.waitFor("the document's download") { cache.listFiles().orEmpty().any { f -> f.readText().startsWith("Plan of care (485)") } }
    }

    @Test
    fun editingATaskRenamesItAtTheStandIn() {
        openFromDrawer("Tasks")
        AppDriver.tap(AppDriver.waitForText("Book the chiropodist"), "Book the chiropodist")
        AppDriver.tapMenuItem(AppDriver.waitForText("Toenails due for a trim."), "Edit")
        val form = AppDriver.waitFor("the task's form") { it is ACJobTaskEditForm2Activity && AppDriver.screenText(it).contains("Task name") }
        AppDriver.typeInField(form, "Task name", "Book the chiropodist for Friday")
        letTheFieldUpdate()
        AppDriver.tap(form, "Submit")
        // The detail shows the task as the stand-in saved it, and the list its new name.
        val detail = AppDriver.waitFor("the renamed task") { it is ACJobTaskDetailActivity && AppDriver.screenText(it).contains("Book the chiropodist for Friday") }
        (detail as ACJobTaskDetailActivity).onBackPressedDispatcher.onBackPressed()
        val list = AppDriver.waitFor("the task list") { it is ACJobTaskListActivity && AppDriver.screenText(it).contains("Book the chiropodist for Friday") }
        assertTrue(AppDriver.screenText(list).contains("Order more incontinence pads"))
    }

    @Test
    fun theReferralsShowTheServicesLatestReferralSectionBySection() {
        AppDriver.tapCompose(careManagement(), "Referrals")
        val sections = AppDriver.waitForText("Summary")
        AppDriver.tap(sections, "Summary")
        // The newest of the service's two referrals (the stand-in's order, the app asks for one).
        val detail = AppDriver.waitForText("Springfield General Hospital")
        assertTrue(detail is ACReferralDetailActivity)
        assertFalse(AppDriver.screenText(detail).contains("Dr. Ellis's practice"))
        AppDriver.tapMenuItem(detail, "Allergies")
        val allergies = AppDriver.screenText(AppDriver.waitForText("Penicillin"))
        assertTrue(allergies, allergies.contains("Shellfish"))
    }

    @Test
    fun theVisitDetailsOpenTheClientsPersonalContacts() {
        visitDetails("Personal contacts")
        val contacts = AppDriver.waitForText("Helen Brooks")
        assertTrue(contacts is ACContactsActivity)
        assertTrue(AppDriver.screenText(contacts).contains("Dr. Ellis"))
    }

    @Test
    fun aUserWithoutTheClientPagePermissionsIsOfferedNoneOfThem() {
        signIn("jack@example.com")
        AppDriver.tap(AppDriver.waitForText("Rose Nguyen"), "Rose Nguyen")
        val hub = hubShowing()
        AppDriver.tapCompose(hub, "Client care")
        val care = AppDriver.screenText(AppDriver.waitForText("Service tasks"))
        // Jack holds no acls: no progress notes, and Care management offers no client page.
        assertFalse(care, care.contains("Progress notes"))
        assertFalse(care, listOf("Attachments", "Document approvals", "Referrals").any { care.contains(it) })
        hub as VisitHubActivity
        hub.onBackPressedDispatcher.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitForText("Visit details"), "Visit details")
        val details = AppDriver.screenText(AppDriver.waitForText("7 Maple Court, Springfield, IL 62703"))
        assertFalse(details, details.contains("Personal contacts") || details.contains("Premium"))
    }

    @Test
    fun theFormsHubsFormHistoryListsTheClientsSubmittedForms() {
        AppDriver.tapCompose(hub(), "Forms")
        AppDriver.tapCompose(AppDriver.waitForText("Form history"), "Form history")
        // The stand-in's submission for Walter Brooks (data.json's form_submissions), by its date.
        val history = AppDriver.screenText(AppDriver.waitForText("Incident report"))
        assertTrue(history, history.contains("2026"))
    }

    @Test
    fun theFormsHubsPinnedFormShowsEachClientsLatestSubmissionAndItsAddButtonFilesOneForTheClient() {
        AppDriver.tapCompose(hub(), "Forms")
        // data.json's active forms shown in reports (display_report) are pinned; the subform is not.
        val forms = AppDriver.waitFor("the pinned forms") { AppDriver.screenText(it).let { t -> t.contains("Daily care report") && t.contains("Incident report") } }
        assertFalse(AppDriver.screenText(forms).contains("Fall entry"))
        // The pinned form's page (ACClientDisplayFormFragment): Walter Brooks's latest incident report (data.json 6901).
        AppDriver.tapCompose(forms, "Incident report")
        // Its header names who last updated it: Ivy Moreno, its latest revision's; Margaret Hill's, its creator.
        val walter = AppDriver.screenText(AppDriver.waitForText("Slipped on the bath mat; no injury."))
        assertTrue(walter, walter.contains(Regex("Last updated .+ by Ivy Moreno")))
        // Back to the schedule, Margaret Hill's hub: hers (6902).
        var ticks = 0
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity || false.also { _ -> if (++ticks % 10 == 0) it.onBackPressed() } }
        AppDriver.tap(schedule, "Margaret Hill")
        AppDriver.tapCompose(hubShowing(), "Forms")
        AppDriver.tapCompose(AppDriver.waitForText("Incident report"), "Incident report")
        val page = AppDriver.waitForText("Bruise on the left arm, told the nurse.")
        assertTrue(AppDriver.screenText(page), AppDriver.screenText(page).contains(Regex("Last updated .+ by Kate Morgan")))
        // Its add button opens the form for her: sent empty, the required field says so; filled in, it goes to
        // the stand-in under her account, whose latest the page then shows.
        page.findViewById<android.view.View>(com.draderen.careworkerapp.R.id.add_edit_fab).performClick()
        val form = AppDriver.waitForText("What happened *")
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitForText(form.getString(com.draderen.careworkerapp.R.string.error_required_field))
        AppDriver.typeInField(form, "What happened", "Fell beside the bed, no injury.")
        val typed = android.os.SystemClock.uptimeMillis() + 500
        AppDriver.waitFor("the field's value") { android.os.SystemClock.uptimeMillis() >= typed }
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        AppDriver.waitFor("the new report on the page") { it === page && AppDriver.screenText(it).contains("Fell beside the bed, no injury.") }
    }

    @Test
    fun anApprovalWithoutItsDocumentShowsNotFound() {
        AppDriver.tapCompose(careManagement(), "Document approvals")
        val approvals = AppDriver.waitForText("care_plan_review")
        AppDriver.tap(approvals, "care_plan_review")
        // The stand-in's approval has no document_url: nothing to download.
        assertTrue(AppDriver.waitForText("Not found") === approvals)
    }

    @Test
    fun aPremiumIsNotOpenedForEditingWithoutTheEditPermission() {
        val list = premiums()
        // Ivy may add premiums (premium/assign/add) but not edit them.
        AppDriver.tap(list, "Mileage")
        assertTrue(AppDriver.waitForText("You don't have permission to use this feature.") is ACVisitPremiumListActivity)
    }

    @Test
    fun aNewTaskIsSentToTheStandIn() {
        openFromDrawer("Tasks")
        AppDriver.waitForText("Order more incontinence pads").findViewById<android.view.View>(R.id.floating_add_button).performClick()
        val form = AppDriver.waitFor("the new task's form") { it is ACJobTaskCreateForm2Activity && AppDriver.screenText(it).contains("Include a form") }
        // Without a form to include, the next page holds the task's own fields.
        AppDriver.tap(form, "Next")
        AppDriver.waitFor("the task's fields") { AppDriver.screenText(it).contains("Task name") }
        // Submitted without its name, the field's name and its message show in full, and Back has its word.
        AppDriver.tap(form, "Submit")
        AppDriver.waitForText("This field is required.")
        for (text in listOf("Task name *", "This field is required.")) {
            val view = AppDriver.views(form.window.decorView).first { it is android.widget.TextView && it.isShown && it.text.toString() == text }
            assertTrue(text, android.graphics.Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height })
        }
        assertEquals("Back", form.findViewById<android.widget.TextView>(R.id.back_button).text.toString())
        AppDriver.typeInField(form, "Task name", "Fetch a new walking frame")
        letTheFieldUpdate()
        val before = standInLog.length().toInt()
        AppDriver.tap(form, "Submit")
        // The task goes through the upload queue to the stand-in.
        AppDriver.waitFor("the task's upload") {
            AppDriver.runStartedServices()
            standInLog.readText().substring(before).contains("POST /m/api/v1/tasks/tasks -> 200")
        }
        // The form stays open once its task is queued; the user leaves it and the list shows the task.
        (form as ACJobTaskCreateForm2Activity).onBackPressed()
        AppDriver.tap(AppDriver.waitForText("Leave"), "Leave")
        AppDriver.waitFor("the new task in the list") { it is ACJobTaskListActivity && AppDriver.screenText(it).contains("Fetch a new walking frame") }
    }

    // Mia's v3 medication profile of Walter Brooks, whose active medications the drug library can screen.
    private fun medicationProfile(): Activity {
        signIn("mia@example.com", "Clinic-2024!")
        AppDriver.tap(AppDriver.waitForText("Walter Brooks"), "Walter Brooks")
        AppDriver.tapCompose(hubShowing(), "Client care")
        AppDriver.tapCompose(AppDriver.waitForText("Medications"), "Medications")
        return AppDriver.medicationsDecliningTheAgreement("Interactions").also {
            // Where a printed PDF is downloaded to.
            shadowOf(it.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /** Waits until [pdf]'s viewer holds the printed PDF's one page and has drawn its text (dark on the white page). */
    private fun pageDrawn(pdf: Activity) = AppDriver.waitFor("the PDF's page drawn") {
        val view = pdf.findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pdfView)
        val drawn = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) }
        view.pageCount == 1 && IntArray(view.width * view.height).also { drawn.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }.any { android.graphics.Color.red(it) < 128 }
    }

    @Test
    fun theMedicationProfilesInteractionsArePrintedAndShownAsAPdf() {
        AppDriver.tap(medicationProfile(), "Interactions")
        // The print job is polled every 2 s (the app's clock) until the stand-in has rendered it; then its PDF is downloaded and shown.
        val pdf = AppDriver.waitFor("the PDF", 60) { it is PdfActivity }
        assertEquals("Interactions", pdf.title)
        assertTrue(AppDriver.screenText(pdf).contains("Review the client's medications for interactions and discrepancies."))
        val file = java.io.File(pdf.intent.getStringExtra("file_path")!!).readText()
        assertTrue(file, file.startsWith("%PDF-") && file.contains("(Lisinopril 10mg") && !file.contains("Amoxicillin"))
        pageDrawn(pdf)
    }

    @Test
    fun aSubmissionOfTheFormHistoryOpensWithItsLatestRevision() {
        AppDriver.tapCompose(hub(), "Forms")
        AppDriver.tapCompose(AppDriver.waitForText("Form history"), "Form history")
        AppDriver.tap(AppDriver.waitForText("Incident report"), "Incident report")
        // The stand-in's submission with its answer, its author (named from the stand-in's users), and who updated it
        // last (the newest of its two revisions).
        val text = AppDriver.screenText(AppDriver.waitForText("Slipped on the bath mat; no injury."))
        assertTrue(text, text.contains("by Ned Okafor\n") && Regex("Last updated .* by Ivy Moreno").containsMatchIn(text))
    }

    /** The clickable Compose nodes of [activity]'s window labelled [text], in screen order. */
    private fun composeButtons(activity: Activity, text: String): List<SemanticsNode> {
        fun nodes(view: android.view.View): List<SemanticsNode> = (if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(true) else emptyList()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } } ?: emptyList())
        return nodes(activity.window.decorView).filter { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.config.getOrNull(SemanticsActions.OnClick) != null
        }
    }

    @Test
    fun theServiceDetailsFundingListsTheClientsFundingBlocks() {
        visitDetails("Service details")
        val details = AppDriver.waitForText("Projected end date")
        // The service tab's Funding button (the screen's last "Funding"; the hub's own card comes first) hands on the blocks it loaded.
        composeButtons(details, "Funding").last().config[SemanticsActions.OnClick].action?.invoke()
        // data.json's two blocks of Walter's service, each with the units its visits have used.
        val text = AppDriver.screenText(AppDriver.waitForText("Funding blocks"))
        assertTrue(text, text.contains("/  3 hours Weekly") && text.contains("/  10 visits Monthly"))
    }

    @Test
    // A tall screen, so that the profile lists both medications.
    @Config(qualifiers = "h1400dp")
    fun aMedicationsMenuPrintsItsMonographAndShowsItAsAPdf() {
        // The row's menu offers the monograph of a medication that links one (data.json: Metformin and Lisinopril).
        val profile = medicationProfile()
        // Metformin has no drug information number, so the library has no monograph of it: the print job fails, and the app says so, with no PDF.
        AppDriver.openRowMenu(profile, "Metformin (Glucophage) 500mg tablet")
        AppDriver.tap(AppDriver.waitForText("View monograph"), "View monograph")
        val failed = AppDriver.waitForText("The PDF could not be generated.", 60)
        assertTrue(failed is PdfLoaderActivity && !AppDriver.screenText(failed).contains("Loading..."))
        failed.onBackPressed()
        AppDriver.openRowMenu(AppDriver.waitFor("the profile again") { it === profile }, "Lisinopril 10mg tablet")
        AppDriver.tap(AppDriver.waitForText("View monograph"), "View monograph")
        val pdf = AppDriver.waitFor("the PDF", 60) { it is PdfActivity }
        val file = java.io.File(pdf.intent.getStringExtra("file_path")!!).readText()
        assertTrue(file, file.startsWith("%PDF-") && file.contains("(Monograph: Lisinopril") && !file.contains("Metformin"))
        pageDrawn(pdf)
    }

    @Test
    fun theMedicationProfileOpensTheClientsIdentification() {
        AppDriver.tap(medicationProfile(), "Client identification")
        // The stand-in's client (birthday 1941-03-12, shown "Mar 12, 1941" with no-break spaces; gender "M") and its medical history's diagnoses.
        val text = AppDriver.screenText(AppDriver.waitForText("Type 2 diabetes"))
        assertTrue(text, text.contains("Walter Brooks") && text.contains("1941") && text.contains("Male") && text.contains("Hypertension"))
        // Allergies: the Allergy risks of the client's risk assessment (mia may view it), not its Environment risk.
        assertTrue(text, text.contains("Penicillin, Latex") && !text.contains("Loose rug"))
    }

    @Test
    // A tall screen, so that the assessment's list shows all its questions.
    @Config(qualifiers = "h1400dp")
    fun theClockInAsksForTheEmergencyAssessmentAndTheStandInKeepsIt() {
        // At Ida Lowe's address; nora's tenant asks for its emergency assessment before each clock-in.
        openIdaLowesVisit("nora@example.com", "Check the heating before the storm.")
        val hub = AppDriver.waitFor("the visit hub", 60) { it is VisitHubActivity && AppDriver.clockBanner(it) != null }
        // An answer the tenant does not accept: the assessment is sent, then refused, and the clock-in stops.
        AppDriver.clockBanner(hub)!!.invoke()
        answerTheAssessment(hub, "Fever or cough", "No one ill", "Gloves and mask with me")
        AppDriver.tapCompose(AppDriver.waitForText("Invalid assessment"), "CONFIRM")
        AppDriver.waitFor("the assessment to close") { it === hub && !AppDriver.screenText(it).contains("Fever or cough") }
        assertFalse(standInLog.readText().contains(Regex("Work session \\d+: .*visit_id=9631")))

        // Again, with the answers it asks for: the clock-in goes on to the location dialog and the stand-in.
        AppDriver.clockIn(9631) { answerTheAssessment(it, "No symptoms", "No one ill", "Gloves and mask with me") }
        val kept = standInLog.readText().lines().filter { it.startsWith("Emergency assessment ") && it.contains("visit_id=9631") }
        assertEquals(kept.toString(), 2, kept.size)
        assertTrue(kept[0], kept[0].contains("symptoms=Fever or cough"))
        assertTrue(kept[1], kept[1].contains("employee_id=163") && kept[1].contains("symptoms=No symptoms") &&
            kept[1].contains("household=No one ill") && kept[1].contains("supplies=Gloves and mask with me"))
    }

    @Test
    fun theClockInShowsTheTenantsEmergencyMessageAndGoesOnOnceItIsRead() {
        // At Ida Lowe's address; rita's tenant shows its emergency message (its "message" kind) before each clock-in.
        openIdaLowesVisit("rita@example.com", "Grit the front steps.")
        // The message and its title in a dialog; its OK goes on to the location dialog and the stand-in, with no assessment asked or sent.
        AppDriver.clockIn(9901) {
            val text = AppDriver.screenText(AppDriver.waitForText("Roads are icy today. Call the office when you reach the client."))
            assertTrue(text, text.contains("Ice storm warning"))
            AppDriver.tap(it, "OK")
        }
        assertFalse(standInLog.readText().contains(Regex("Emergency assessment .*visit_id=9901")))
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun anEarlyClockOutFromTheHubAfterTheSessionsAreListedTakesItsNote() {
        // At Edith Clarke's address, max (his tenant asks for a note with a late or early clock) clocks in late.
        AppDriver.deviceAt(39.7851, -89.6701)
        signIn("max@example.com", "Card-2024!")
        val schedule = AppDriver.waitForText("Evening tablets and a cup of tea.")
        AppDriver.deviceAt(39.7851, -89.6701)
        AppDriver.tap(schedule, "Edith Clarke")
        AppDriver.clockIn(9241, "Arrived late: road works on Elm Street.").onBackPressed()
        // The card's "View session" lists the stand-in's sessions, which take the place of the app's own.
        AppDriver.tapInRow(AppDriver.waitFor("the schedule") { it === schedule && AppDriver.screenText(it).contains("Edith Clarke") }, "Edith Clarke", "Visit options")
        val menu = AppDriver.waitForText("View session of ")
        AppDriver.tap(menu, AppDriver.screenText(menu).lines().single { it.startsWith("View session of ") })
        AppDriver.waitFor("the open session") { it is com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity && AppDriver.screenText(it).contains("Edith Clarke") }.onBackPressed()

        // From the hub, before the visit's end: the clock-out asks for its note, and the session closes with it.
        AppDriver.tap(AppDriver.waitFor("the schedule") { it === schedule }, "Edith Clarke")
        val hub = AppDriver.waitFor("the hub") { it is VisitHubActivity && AppDriver.screenText(it).lines().contains("Clock out") }
        AppDriver.tapCompose(hub, "Clock out")
        val dialog = AppDriver.waitForText("Note")
        AppDriver.type(dialog, "Note", "Left early: the client went to hospital.")
        AppDriver.waitForText("Left early: the client went to hospital.")
        AppDriver.tapCompose(dialog, "Clock out with a note")
        AppDriver.waitFor("the clock-out") { AppDriver.backendLog().contains(Regex("Work session \\d+: .*visit_id=9241.*end_at=\\d{4}")) }
        AppDriver.waitFor("the note") { AppDriver.runStartedServices(); AppDriver.backendLog().contains(Regex("Visit note 9241: .*employee_id=124.*Left early: the client went to hospital.")) }
        AppDriver.waitFor("the hub clocked out") { it === hub && AppDriver.screenText(it).lines().let { l -> "Clock out" !in l && "Please wait..." !in l } }
    }

    /** At Ida Lowe's address, signs in as [email] and opens her visit (its card shows [note]) from the schedule. */
    private fun openIdaLowesVisit(email: String, note: String) {
        AppDriver.deviceAt(39.775, -89.64)
        signIn(email, "Assess-2024!")
        val schedule = AppDriver.waitForText(note)
        AppDriver.deviceAt(39.775, -89.64)
        AppDriver.tap(schedule, "Ida Lowe")
    }

    /** Answers the hub's emergency assessment, one question after the other; Submit is enabled only once all are answered. */
    private fun answerTheAssessment(hub: Activity, vararg answers: String) {
        AppDriver.waitFor("the emergency assessment") { it === hub && AppDriver.screenText(it).contains("Do you have a fever, a cough or shortness of breath?") }
        for (answer in answers) {
            assertTrue(composeButtons(hub, "Submit").single().config.contains(SemanticsProperties.Disabled))
            AppDriver.tapCompose(hub, answer)
        }
        AppDriver.waitFor("Submit enabled") { it === hub && composeButtons(hub, "Submit").single().config.getOrNull(SemanticsProperties.Disabled) == null }
        AppDriver.tapCompose(hub, "Submit")
    }
}
