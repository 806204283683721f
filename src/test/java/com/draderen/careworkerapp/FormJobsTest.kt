package com.draderen.careworkerapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.services.ApplicationServices
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 26-35 (forms, care plans, visit tasks, uploads, offline work), from the launcher against
 * the backend stand-in (stubs/backend, FormRoutes).
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// The hub's vector icons draw only with native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FormJobsTest {
    /** Signs in as Kate (data.json) and waits for her day schedule. */
    private fun kateSchedule(): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn("kate@example.com", "Forms-2024!")
        return AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
    }

    /** From [schedule]'s drawer, Settings, then Offline settings. */
    private fun offlineSettings(schedule: Activity): Activity {
        AppDriver.tap(AppDriver.openDrawer(schedule, "Settings"), "Settings")
        AppDriver.tap(AppDriver.waitForText("Offline settings"), "Offline settings")
        return AppDriver.waitForText("Offline modules")
    }

    /** Opens the offline settings from the drawer's Settings and turns offline mode on. */
    private fun turnOnOfflineMode(): Activity {
        val offline = offlineSettings(kateSchedule())
        assertFalse(AppDriver.screenText(offline).contains("Last download"))
        AppDriver.tap(offline, "Offline mode")
        return AppDriver.waitForText("Download it now?")
    }

    /** From Margaret Hill's visit card (or the one [visit] taps), the hub's Forms: the forms hub. */
    private fun formsHub(visit: () -> Any = ::margaretHill): Activity {
        visit()
        AppDriver.tapCompose(AppDriver.waitFor("the visit hub", 60) { AppDriver.screenText(it).contains("Medical history") }, "Forms")
        // The forms hub, once the hub's cards have gone.
        return AppDriver.waitFor("the forms hub") { AppDriver.screenText(it).let { t -> t.contains("Form drafts") && !t.contains("Medical history") } }
    }

    /** The forms hub's list of forms. */
    private fun formList(visit: () -> Any = ::margaretHill): Activity {
        AppDriver.tapCompose(formsHub(visit), "Forms")
        return AppDriver.waitForText("Daily care report")
    }

    @Test
    fun aFormFromTheVisitIsFilledInAndSubmitted() {
        val form = dailyCareReport("Cheerful, ate well")
        AppDriver.tap(form, "Next")
        AppDriver.waitForText("2 / 2")
        AppDriver.tapMenuItem(form, "Submit")
        // The form goes to the upload service, which sends it to the stand-in.
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // A remote draft first, then the form with the draft's id, which the stand-in checked.
        val log = standInLog()
        val submitted = log.indexOf("POST /m/api/v1/tasks/forms20/submissions -> 200 (user kate@example.com)")
        assertTrue(log.indexOfFirst { it.matches(Regex("POST /m/api/v1/tasks/forms20/submissions/drafts(/bulk)? -> 200 \\(user kate@example.com\\)")) } in 0 until submitted)
    }

    @Test
    fun aCareNoteWrittenInTheRichTextScreenIsSubmittedWithTheForm() {
        val form = dailyCareReport("Restless in the evening")
        AppDriver.tap(form, "Next")
        AppDriver.waitForText("Care note")
        // A touch on the rich-text field (kate's flag: full screen) opens the note's own screen.
        var field: View = shownText(form.window.decorView, "Care note")
        while (AppDriver.views(field).none { it.id == R.id.custom_text_input_frame && it.isShown }) field = field.parent as View
        val time = android.os.SystemClock.uptimeMillis()
        AppDriver.views(field).first { it.id == R.id.custom_text_input_frame }.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        val note = AppDriver.waitFor("the note screen") { it is com.draderen.careworkerapp.controllers.form.ACForm2RichTextNoteActivity }
        // Typing in the editor's page reaches the view through the page's script bridge.
        val editor = AppDriver.views(note.window.decorView).filterIsInstance<jp.wasabeef.richeditor.RichEditor>().first()
        val bridge = shadowOf(editor).getJavascriptInterface("RichEditorBridge")
        bridge.javaClass.getMethod("onContentChanged", String::class.java).apply { isAccessible = true }.invoke(bridge, "<b>Wandering</b> after supper")
        AppDriver.waitFor("the typed note") { editor.html == "<b>Wandering</b> after supper" }
        note.onBackPressed()
        AppDriver.waitFor("the form again") { it === form }
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // The stand-in holds the submitted form with the note.
        val held = katesSubmissions()
        assertTrue(held, held.contains("<b>Wandering</b> after supper") || held.contains("\\u003cb\\u003eWandering"))
    }

    @Test
    fun aSignatureDrawnOnTheDrawingScreenIsUploadedAndSubmittedWithTheForm() {
        val form = dailyCareReport("Signed at the door")
        // A tap on the signature's image opens the drawing screen.
        AppDriver.touch(fieldPart(secondPage(form), "Client signature", R.id.form2_picture_image), android.view.MotionEvent.ACTION_UP)
        AppDriver.drawAStroke(form)
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // The file went up first; the stand-in's submission holds its URL as the field's value.
        assertTrue(standInLog().any { it.startsWith("POST /m/api/v1/tasks/forms20/submissions/file") })
        assertTrue(Regex("\"field_id\":5024,\"field_value\":\"https://[^\"]+/forms20/files/\\d+\\.png\"").containsMatchIn(katesSubmissions()))
    }

    @Test
    fun aBodyMapDrawnAndAPhotoTakenAreUploadedAndSubmittedWithTheForm() {
        val form = dailyCareReport("Bruised shin")
        val start = standInLog().size
        // The body map's image opens the drawing screen on the body's outline.
        secondPage(form)
        AppDriver.touch(fieldPart(form, "Body map", R.id.form2_drawing_image), android.view.MotionEvent.ACTION_UP)
        assertEquals(R.drawable.map_body_injury, AppDriver.drawAStroke(form).intent.getIntExtra(com.draderen.careworkerapp.controllers.form.ACForm2AnnotationMapActivity.getBackgroundDrawableResIdExtraKey(), 0))
        takeAPhoto(form)
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // Both files went up; the stand-in's submission holds each one's URL as its field's value.
        assertEquals(2, standInLog().drop(start).count { it.startsWith("POST /m/api/v1/tasks/forms20/submissions/file -> 200") })
        val held = katesSubmissions()
        for (field in listOf(5022, 5023)) assertTrue(held, Regex("\"field_id\":$field,\"field_value\":\"https://[^\"]+/forms20/files/\\d+\\.png\"").containsMatchIn(held))
    }

    /** On page 2 of [form], the Photo's image: the camera asked for and allowed, the camera app fills the file the app names with a 64 x 48 picture. */
    private fun takeAPhoto(form: Activity) {
        // The photo's image asks for the camera; once allowed, the camera app is handed the file to fill.
        AppDriver.touch(fieldPart(form, "Photo", R.id.form2_picture_image), android.view.MotionEvent.ACTION_UP)
        val camera = android.Manifest.permission.CAMERA
        AppDriver.waitFor("the camera permission asked") { shadowOf(form).lastRequestedPermission?.requestedPermissions?.contains(camera) == true }
        shadowOf(form.application).grantPermissions(camera)
        form.onRequestPermissionsResult(shadowOf(form).lastRequestedPermission.requestCode, arrayOf(camera), intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        val before = AppDriver.handedOut.size
        AppDriver.waitFor("the camera app") { AppDriver.handedOut.drop(before).any { it.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE } }
        val capture = AppDriver.handedOut.drop(before).first { it.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE }
        // The camera writes its photo to the file the app's provider named (its pictures folder), and answers OK.
        val output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri::class.java)!!
        assertEquals("com.draderen.careworkerapp.fileprovider", output.authority)
        val photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.rgb(200, 120, 90)) }
        java.io.File(form.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).outputStream().use { photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null)
    }

    @Test
    fun aFallEntryAddedThroughTheSubformIsSubmittedWithTheForm() {
        val form = dailyCareReport("Had a fall in the hall")
        // The subform's Add entry opens the "Fall entry" form; its Where filled in, Back hands the entry to the form.
        fieldPart(secondPage(form), "Add entry", R.id.subform_add_entry_button).performClick()
        val entry = AppDriver.waitFor("the subform") { it is com.draderen.careworkerapp.controllers.form.SubFormActivity && AppDriver.screenText(it).contains("Where") }
        AppDriver.typeInField(entry, "Where", "Hall, by the front door")
        settle()
        entry.onBackPressed()
        AppDriver.waitFor("the form with its entry") { it === form }
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // The entry went up with its form; the stand-in hands it back as the form's latest entries for Margaret Hill.
        assertTrue(standInLog().any { it.startsWith("POST /m/api/v1/tasks/forms20/submissions/drafts/bulk -> 200") })
        val entries = standInGet("/m/api/v1/tasks/forms20/submissions/historic_subforms/bulk?account_id=1&form_id=501&subform_field_ids=5025")
        assertTrue(entries, entries.contains("Hall, by the front door"))
    }

    @Test
    fun theSubformsEntriesAreListedViewedResumedAndDeleted() {
        val form = dailyCareReport("Steady on her feet")
        // The subform's history lists the fall Ivy Moreno entered with an earlier report (data.json 9601); its card shows it.
        fieldPart(secondPage(form), "Fall entry", R.id.subform_review_history_button).performClick()
        val history = AppDriver.waitFor("the entries") { it is com.draderen.careworkerapp.controllers.form.subform_history.SubFormHistoryActivity && AppDriver.screenText(it).contains("Ivy Moreno") }
        AppDriver.tapCompose(history, "Ivy Moreno")
        AppDriver.waitFor("the entry's details") { it is com.draderen.careworkerapp.fragments.patient.subforms.SubformEntryDetailsActivity && AppDriver.screenText(it).contains("Garden path, by the steps") }.onBackPressed()
        // The menus of the cards (an earlier report's entries have none).
        fun menus() = AppDriver.views(history.window.decorView).filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().first()
            .semanticsOwner.getAllSemanticsNodes(true).filter { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.TestTag) == "subformCardDropdown" }
        // An entry added from the history is listed as Kate's, the newest; its card resumes it filled in, and the change is kept.
        AppDriver.tapCompose(AppDriver.waitFor("the history again") { it === history }, history.getString(R.string.add_entry))
        fun entry(where: String) = AppDriver.waitFor("the subform with \"$where\"") { it is com.draderen.careworkerapp.controllers.form.SubFormActivity && AppDriver.screenText(it).contains(where) }
        for ((shown, typed) in listOf("Where" to "Kitchen", "Kitchen" to "Kitchen, by the sink")) {
            val subform = entry(shown)
            AppDriver.typeInField(subform, "Where", typed)
            settle()
            subform.onBackPressed()
            // Back on top, the list resumes (the system paused it under the subform) and reloads its entries.
            AppDriver.tapCompose(AppDriver.waitFor("Kate's entry") { it === history && menus().size == 1 }, "Kate Morgan")
        }
        entry("Kitchen, by the sink").onBackPressed()
        // Its menu's Delete, confirmed, takes it off the list (once reloaded); the earlier report's entry stays.
        AppDriver.waitFor("the history") { it === history }
        settle()
        menus().single().config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        AppDriver.tapCompose(AppDriver.waitForText(history.getString(R.string.delete)), history.getString(R.string.delete))
        nextDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor("the list without it") { it === history && menus().isEmpty() && AppDriver.screenText(it).contains("Ivy Moreno") }
    }

    @Test
    fun aSubformEntryLeftWithoutItsRequiredFieldIsResumedFromItsCard() {
        val form = dailyCareReport("Steady on her feet")
        fieldPart(secondPage(form), "Fall entry", R.id.subform_review_history_button).performClick()
        val history = AppDriver.waitFor("the entries") { it is com.draderen.careworkerapp.controllers.form.subform_history.SubFormHistoryActivity && AppDriver.screenText(it).contains("Ivy Moreno") }
        AppDriver.tapCompose(history, history.getString(R.string.add_entry))
        val added = AppDriver.waitFor("the subform") { it is com.draderen.careworkerapp.controllers.form.SubFormActivity && AppDriver.screenText(it).contains("Where") }
        // Where filled in and emptied again: the entry is kept as a draft that misses its required field.
        AppDriver.typeInField(added, "Where", "Kitchen")
        settle()
        AppDriver.typeInField(added, "Where", "")
        settle()
        added.onBackPressed()
        // Its card, marked as missing data, resumes it as any local entry's card does.
        val missing = history.getString(R.string.subform_missing_required_data_status)
        AppDriver.tapCompose(AppDriver.waitFor("the draft's card") { it === history && AppDriver.screenText(it).contains(missing) }, "Kate Morgan")
        AppDriver.waitFor("the draft resumed") { it is com.draderen.careworkerapp.controllers.form.SubFormActivity && it !== added && AppDriver.screenText(it).contains("Where") }
    }

    @Test
    fun aSubmittedPhotoIsShownFullScreenFromTheSubmissionsDetail() {
        val form = dailyCareReport("Rash on the forearm")
        secondPage(form)
        takeAPhoto(form)
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the upload") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == "Form uploaded" }
        // The forms hub's history opens the report's detail, whose Photo loads from the stand-in.
        AppDriver.waitFor("the forms list") { it !== form }.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitForText("Form history"), "Form history")
        AppDriver.tap(AppDriver.waitForText("Daily care report"), "Daily care report")
        // The preview's list of fields (in the detail's pager).
        var row: View = shownText(AppDriver.waitForText("Rash on the forearm").window.decorView, "Rash on the forearm")
        while (row.parent !is RecyclerView) row = row.parent as View
        val list = row.parent as RecyclerView
        scrollTo(list, "Photo")
        var field: View = shownText(list, "Photo")
        while (AppDriver.views(field).none { it.id == R.id.form2_picture_image }) field = field.parent as View
        val image = AppDriver.views(field).first { it.id == R.id.form2_picture_image }
        AppDriver.waitFor("the photo") { image.isEnabled }
        // A tap shows it full screen: the picture the camera took.
        image.performClick()
        fun shown(screen: Activity) = (screen.findViewById<android.widget.ImageView>(R.id.full_screen_photo_view)?.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
        val full = AppDriver.waitFor("the full-screen photo") { it is com.draderen.careworkerapp.views.form.picture.pictureView.Form2FullScreenPictureActivity && shown(it) != null }
        val pixel = shown(full)!!.getPixel(1, 1)
        assertTrue(Integer.toHexString(pixel), listOf(android.graphics.Color.red(pixel) - 200, android.graphics.Color.green(pixel) - 120, android.graphics.Color.blue(pixel) - 90).all { it in -8..8 })
    }

    @Test
    // A tall screen: the form history lists every report that the class's earlier tests submitted.
    @Config(qualifiers = "h1400dp")
    fun aCommentOnASubmissionIsAddedEditedAndDeletedFromItsDetail() {
        // Kate's incident report's Comments tab.
        val detail = incidentReport()
        AppDriver.tap(detail, detail.getString(R.string.comments))
        // Ivy Moreno's comment, which Kate may neither edit nor delete.
        assertFalse(commentButton(AppDriver.waitForText("Nurse checked the arm; no follow-up needed."), "Nurse checked the arm", R.id.form2comment_edit).isShown)
        val add = AppDriver.views(detail.findViewById<View>(R.id.commentList).parent as View).filterIsInstance<com.google.android.material.floatingactionbutton.FloatingActionButton>().single()
        AppDriver.waitFor("the add button") { add.isShown }
        // An empty comment is not sent.
        val before = standInLog().size
        add.performClick()
        commentDialog("   ")
        settle()
        assertFalse(standInLog().drop(before).any { it.contains("/submissions/comments") && !it.startsWith("GET") })
        // A new one goes to the stand-in and shows in the list.
        add.performClick()
        commentDialog("Arm checked again at lunch.")
        AppDriver.waitForText("Arm checked again at lunch.")
        // Its edit opens it filled in; the changed text is kept.
        commentButton(detail, "Arm checked again at lunch.", R.id.form2comment_edit).performClick()
        commentDialog("Arm checked again at lunch; bruise fading.", "Arm checked again at lunch.")
        AppDriver.waitForText("Arm checked again at lunch; bruise fading.")
        assertTrue(comments(6902).contains("Arm checked again at lunch; bruise fading."))
        // Its delete, confirmed, takes it off the stand-in and the list.
        commentButton(detail, "bruise fading", R.id.form2comment_delete).performClick()
        nextDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor("the list without it") { it === detail && !AppDriver.screenText(it).contains("bruise fading") }
        val left = comments(6902)
        assertTrue(left, !left.contains("bruise fading") && left.contains("Nurse checked the arm"))
    }

    @Test
    // A tall screen: the form history lists every report that the class's earlier tests submitted.
    @Config(qualifiers = "h1400dp")
    fun aSubmissionsPdfIsPrintedFromItsDetailAndHandedToAViewer() {
        val detail = incidentReport()
        val start = standInLog().size
        val viewPdf = detail.getString(R.string.menu_item_view_pdf)
        // The first View PDF starts the stand-in's print job; the next one finds it still rendering.
        AppDriver.tapMenuItem(detail, viewPdf)
        AppDriver.waitFor("the print job") { standInLog().drop(start).any { l -> l.startsWith("POST /m/api/v1/tasks/forms20/submissions/6902/start_print_job -> 200") } }
        AppDriver.waitForText(detail.getString(R.string.pdf_being_generated))
        AppDriver.tapMenuItem(detail, viewPdf)
        AppDriver.waitFor("the job polled") { standInLog().drop(start).count { l -> l.startsWith("GET /m/api/v1/printing/jobs/") } == 1 }
        // Once printed, View PDF downloads it and hands it to a PDF viewer.
        val before = AppDriver.handedOut.size
        AppDriver.tapMenuItem(detail, viewPdf)
        AppDriver.waitFor("the PDF handed out") { AppDriver.handedOut.drop(before).any { it.action == android.content.Intent.ACTION_VIEW } }
        val pdf = standInGet("/m/api/v1/files/" + Regex("\"result\":\"([^\"]+)\"").find(standInGet("/m/api/v1/printing/jobs/" + standInLog().last { it.startsWith("GET /m/api/v1/printing/jobs/") }.substringAfter("jobs/").substringBefore(" ")))!!.groupValues[1])
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("What happened: Bruise on the left arm, told the nurse."))
    }

    @Test
    // Held sideways: only in landscape does the form offer the client's past reports.
    @Config(qualifiers = "w960dp-h600dp-land")
    fun aFieldOfAPastReportPickedFromTheFormsDropDownOpensInItsDetail() {
        // Rose Nguyen's daily care report shows her newest past report (Kate's, data.json 9662) under its fields.
        AppDriver.tap(formList { visitCard(3, "Rose Nguyen") }, "Daily care report")
        val form = AppDriver.waitForText("Slept well, asked for her glasses")
        // Ivy Moreno's earlier one (9661) picked from the drop-down of past reports.
        val history = AppDriver.views(form.window.decorView).first { it.id == R.id.form_history_dropdown && it.isShown }
        AppDriver.touch(history.findViewById<View>(R.id.drop_down_custom_text_layout).findViewById(R.id.custom_text_input_edit_text), android.view.MotionEvent.ACTION_UP)
        val spinner = AppDriver.views(history).filterIsInstance<com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner>().first()
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString().endsWith("[Ivy Moreno]") })
        spinner.onWindowFocusChanged(true)
        // Its Mood, tapped under the field, opens the field's detail with that value.
        val mood = shownText(AppDriver.waitForText("Quiet, missed her daughter").window.decorView, "Quiet, missed her daughter")
        (mood.parent as android.widget.ListView).performItemClick(mood, 0, 0)
        val detail = AppDriver.waitFor("the field's detail") { it is com.draderen.careworkerapp.controllers.form.ACForm2SubmissionFieldDetailActivity }
        assertEquals("Mood", detail.title)
        assertTrue(AppDriver.screenText(detail).contains("Quiet, missed her daughter"))
    }

    /** From the forms hub's history, Kate's incident report for Margaret Hill (data.json 6902): its detail. */
    private fun incidentReport(): Activity {
        AppDriver.tapCompose(formsHub(), "Form history")
        AppDriver.tap(AppDriver.waitForText("Incident report"), "Incident report")
        return AppDriver.waitForText("Bruise on the left arm, told the nurse.")
    }

    /** The button [id] of the comment row that shows [text]. */
    private fun commentButton(screen: Activity, text: String, id: Int): View {
        var row: View = shownText(screen.window.decorView, text)
        while (row.parent !is RecyclerView) row = row.parent as View
        return row.findViewById(id)
    }

    /** The dialog that opens next, once it shows. */
    private fun nextDialog(): android.app.AlertDialog {
        AppDriver.waitFor("the dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        return org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog
    }

    /** In the comment dialog that opens (holding [shown]), types [text] and taps OK. */
    private fun commentDialog(text: String, shown: String = "") {
        val dialog = nextDialog()
        val input = AppDriver.views(dialog.window!!.decorView).filterIsInstance<android.widget.EditText>().first()
        assertEquals(shown, input.text.toString())
        input.setText(text)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The stand-in's comments of [submission], read with the app's session. */
    private fun comments(submission: Int) = standInGet("/m/api/v1/tasks/forms20/submissions/comments?submission_id=$submission")

    /** The stand-in's submitted forms of Kate's, read with the app's session. */
    private fun katesSubmissions() = standInGet("/m/api/v1/tasks/forms20/submissions?create_user_id=151")

    private fun standInGet(path: String): String {
        val connection = java.net.URL("https://" + AppDriver.host() + path).openConnection() as javax.net.ssl.HttpsURLConnection
        connection.setRequestProperty("X-CSRF-Token", "run")
        return connection.inputStream.bufferedReader().readText()
    }

    /** Page 2 of the daily care report just filled in: its list of fields (the pager keeps page 1's list too). */
    private fun secondPage(form: Activity): Activity {
        AppDriver.tap(form, "Next")
        return AppDriver.waitForText("Care note")
    }

    /** The view [id] of the field labelled [label] on page 2 of [form], scrolled to. */
    private fun fieldPart(form: Activity, label: String, id: Int): View {
        // Page 2's fields (the pager keeps page 1's list, which starts with Mood, too).
        scrollTo(AppDriver.views(form.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.field_recycler_view && it.isShown && AppDriver.findText(form, "Mood *")?.let { m -> AppDriver.views(it).contains(m) } != true }, label)
        var field: View = shownText(form.window.decorView, label)
        while (AppDriver.views(field).none { it.id == id && it.isShown }) field = field.parent as? View ?: error("$label: " + AppDriver.views(shownText(form.window.decorView, label).rootView).filter { it.id == id }.map { "${it.visibility} ${it.isShown}" }.toList())
        // Ready once its image has loaded.
        val part = AppDriver.views(field).first { it.id == id }
        AppDriver.waitFor("$label ready") { part.isEnabled }
        return part
    }


    @Test
    fun submittingTheFormWithItsRequiredFieldEmptyShowsTheMessageAndSendsNothing() {
        AppDriver.tap(formList(), "Daily care report")
        val form = AppDriver.waitForText("Mood *")
        AppDriver.tap(form, "Next")
        AppDriver.waitForText("2 / 2")
        val before = standInLog().size
        AppDriver.tapMenuItem(form, "Submit")
        // Back on the first page, the empty field carries the app's message; the form stays open.
        AppDriver.waitForText(form.getString(R.string.error_required_field))
        AppDriver.runStartedServices()
        assertFalse(form.isFinishing)
        assertFalse(standInLog().drop(before).any { it.startsWith("POST /m/api/v1/tasks/forms20/submissions") })
    }

    @Test
    fun aDraftSavedOnLeavingTheFormIsListedResumedAndDeleted() {
        val form = dailyCareReport("Calm, slept late")
        val before = standInLog().size
        // Leaving the filled-in form (online) saves it as a draft, which goes to the stand-in at once.
        form.onBackPressed()
        val saved = AppDriver.waitForText(form.getString(R.string.form_draft_saved_on_web))
        assertTrue(standInLog().drop(before).any { it.startsWith("POST /m/api/v1/tasks/forms20/submissions/drafts -> 200") })
        AppDriver.tap(saved, "OK")
        // The forms hub's Form drafts lists it.
        formDrafts(form)
        val list = AppDriver.waitFor("the draft") { it is com.draderen.careworkerapp.controllers.drafts.FormDraftsActivity && AppDriver.screenText(it).contains("Daily care report\n") }
        // Saved to the web, by Kate.
        assertTrue(AppDriver.screenText(AppDriver.waitForText(form.getString(R.string.form_draft_saved_to_web))).contains("Kate Morgan on "))
        // Tapped, it opens in the form again with its value; leaving it updates the draft.
        AppDriver.tap(list, "Daily care report")
        val resumed = AppDriver.waitFor("the resumed draft") { it !== list && AppDriver.screenText(it).contains("Calm, slept late") }
        resumed.onBackPressed()
        AppDriver.tap(AppDriver.waitForText(form.getString(R.string.form_draft_saved_on_web)), "OK")
        // Its menu's Delete deletes it at the stand-in, and the list no longer shows it.
        AppDriver.waitFor("the drafts again") { it === list && AppDriver.screenText(it).contains("Daily care report\n") }
        pickInRowMenu(AppDriver.views(list.window.decorView).filterIsInstance<android.widget.TextView>().first { it.isShown && it.text.toString() == "Daily care report" }, R.id.action_delete, R.id.menu_image_view)
        AppDriver.waitFor("the deleted draft") { standInLog().drop(before).any { l -> l.startsWith("DELETE /m/api/v1/tasks/forms20/submissions/") && l.contains("-> 200") } }
        AppDriver.waitFor("the list without it") { it === list && !AppDriver.screenText(it).contains("Daily care report\n") }
    }

    @Test
    fun aDraftLeftAfterAnEarlierOneWasDeletedOpensWithItsOwnValue() {
        fun leave(form: Activity): Activity {
            form.onBackPressed()
            AppDriver.tap(AppDriver.waitForText(form.getString(R.string.form_draft_saved_on_web)), "OK")
            return AppDriver.waitFor("the forms list") { it !== form && AppDriver.screenText(it).contains("Daily care report") }
        }
        fun another(list: Activity, mood: String): Activity {
            AppDriver.tap(list, "Daily care report")
            return AppDriver.waitFor("the form") { it !== list && AppDriver.screenText(it).contains("Mood *") }.also { AppDriver.typeInField(it, "Mood", mood); settle() }
        }
        fun rows(list: Activity) = AppDriver.views(list.window.decorView).filterIsInstance<android.widget.TextView>().filter { it.isShown && it.text.toString() == "Daily care report" }.toList()
        // Two drafts left, then the earlier one (the lower row: newest first) deleted from Form drafts.
        val second = another(leave(dailyCareReport("Tired after the walk")), "Asked for her daughter")
        leave(second)
        formDrafts(second)
        val list = AppDriver.waitFor("both drafts") { it is com.draderen.careworkerapp.controllers.drafts.FormDraftsActivity && rows(it).size >= 2 }
        val before = standInLog().size
        pickInRowMenu(rows(list)[1], R.id.action_delete, R.id.menu_image_view)
        AppDriver.waitFor("the deleted draft") { standInLog().drop(before).any { l -> l.startsWith("DELETE /m/api/v1/tasks/forms20/submissions/") && l.contains("-> 200") } }
        // A third left from the forms list takes an id of its own: opened from Form drafts, it is itself.
        list.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitFor("the forms hub") { it !== list && AppDriver.screenText(it).contains("Form drafts") }, "Forms")
        val third = another(AppDriver.waitForText("Daily care report"), "Hummed at breakfast")
        leave(third)
        formDrafts(third)
        val drafts = AppDriver.waitFor("the drafts") { it is com.draderen.careworkerapp.controllers.drafts.FormDraftsActivity && rows(it).size >= 2 }
        AppDriver.tap(drafts, "Daily care report")
        AppDriver.waitFor("the third draft") { it !== drafts && AppDriver.screenText(it).contains("Hummed at breakfast") }
    }

    @Test
    fun aDraftLeftOfflineIsKeptOnTheDeviceAndSentWhenTheNetworkIsBack() = AppDriver.withTestWorkManager {
        val form = dailyCareReport("Tired, stayed in bed")
        // The network goes (Robolectric's connectivity); leaving the form asks to save a draft.
        val before = standInLog().size
        shadowOf(form.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        form.onBackPressed()
        AppDriver.tap(AppDriver.waitForText(form.getString(R.string.draft_prompt_save)), form.getString(R.string.save_draft))
        // Kept on the device: the app's offline message, and nothing goes to the stand-in.
        AppDriver.tap(AppDriver.waitForText(form.getString(R.string.form_offline_leave_message)), "OK")
        assertFalse(standInLog().drop(before).any { it.contains("/forms20/submissions") })
        // Form drafts lists it as not saved to the web.
        formDrafts(form)
        val list = AppDriver.waitFor("the local draft") { AppDriver.screenText(it).contains(form.getString(R.string.form_draft_not_saved_to_web)) }
        // The network is back; in Offline settings, "Any network" schedules the drafts' upload.
        shadowOf(form.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        list.onBackPressed()
        val hub = AppDriver.waitFor("the forms hub") { it !== list && AppDriver.screenText(it).contains("Form drafts") }
        hub.onBackPressed()
        AppDriver.waitFor("the visit hub") { AppDriver.screenText(it).contains("Medical history") }.onBackPressed()
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        AppDriver.tap(offlineSettings(schedule), form.getString(R.string.data_setting_network_type_title))
        AppDriver.pickInChoiceDialog(form.getString(R.string.network_type_any))
        val work = androidx.work.WorkManager.getInstance(form).getWorkInfosForUniqueWork("SessionBackgroundHelper.FormDraftUploadWorker").get().single()
        androidx.work.testing.WorkManagerTestInitHelper.getTestDriver(form)!!.setAllConstraintsMet(work.id)
        AppDriver.waitFor("the draft sent") { AppDriver.runStartedServices(); standInLog().drop(before).any { l -> l.startsWith("POST /m/api/v1/tasks/forms20/submissions/drafts -> 200") } }
        assertTrue(standInLog().drop(before).none { it.startsWith("POST /m/api/v1/tasks/forms20/submissions ") })
    }

    /** Kate's daily care report ([mood]) submitted with the network gone (Robolectric's connectivity); the network it had and the stand-in's log size before. */
    private fun submitOffline(mood: String): Pair<android.net.NetworkInfo, Int> {
        val form = dailyCareReport(mood)
        AppDriver.tap(form, "Next")
        AppDriver.waitForText("2 / 2")
        val connectivity = form.getSystemService(android.net.ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo!!
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val before = standInLog().size
        AppDriver.tapMenuItem(form, "Submit")
        AppDriver.waitFor("the offline message") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == form.getString(R.string.upload_no_connection) }
        return network to before
    }

    /** The device's network becomes [network] (null: none), with the system's connectivity broadcast. */
    private fun networkChange(network: android.net.NetworkInfo?) {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(network)
        app.sendBroadcast(android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        settle()
        AppDriver.runStartedServices()
    }

    private val submitted = "POST /m/api/v1/tasks/forms20/submissions -> 200 (user kate@example.com)"

    @Test
    fun aFormSubmittedOfflineIsSentByItselfOnceTheNetworkIsBack(): Unit = AppDriver.withTestWorkManager {
        val (network, before) = submitOffline("Dozed after lunch")
        // A connectivity change with no network yet sends nothing.
        networkChange(null)
        assertFalse(standInLog().drop(before).any { it.startsWith("POST /m/api/v1/tasks/forms20/submissions") })
        // The network is back: the session's connectivity listener resumes the upload queue.
        networkChange(network)
        AppDriver.waitFor("the form sent") { AppDriver.runStartedServices(); standInLog().drop(before).contains(submitted) }
    }

    @Test
    fun aSubmissionIsSentOnceThoughUploadWasTappedOfflineAndNotAgainAtTheNextStart() = AppDriver.withTestWorkManager {
        val (network, before) = submitOffline("Asked for her daughter")
        // The drawer's Activities, the upload queue's View all: its Upload, tapped offline, leaves it pending.
        var ticks = 0
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity || false.also { _ -> if (++ticks % 10 == 0) it.onBackPressed() } }
        AppDriver.tap(AppDriver.openDrawer(schedule, "Activities"), "Activities")
        AppDriver.tapView(AppDriver.waitForText("1 pending"), R.id.upload_view_all_button)
        val queue = AppDriver.waitFor("the pending upload") { it is com.draderen.careworkerapp.controllers.activities.uploads.ACUploadQueueActivity && AppDriver.screenText(it).contains("Upload pending") }
        AppDriver.tapMenuItem(queue, "Upload")
        networkChange(null)
        AppDriver.waitFor("the upload still pending") { it === queue && AppDriver.screenText(it).contains("Upload pending") }
        // The network is back: sent, once.
        networkChange(network)
        AppDriver.waitFor("the upload sent") { AppDriver.runStartedServices(); it === queue && AppDriver.screenText(it).contains("Upload successful") }
        // The next start (Kate still signed in) and its network change send it no more.
        AppDriver.launch()
        AppDriver.waitFor("the schedule") { it is ACScheduleListActivity }
        networkChange(network)
        settle()
        assertEquals(1, standInLog().drop(before).count { it == submitted })
    }

    /** Signs in as Kate and taps Margaret Hill's visit card. */
    private fun margaretHill() = AppDriver.tap(kateSchedule().let { AppDriver.waitForText("Margaret Hill") }, "Margaret Hill")

    /** Signs in as Kate, swipes her schedule [days] days on and taps the card of [client]; the schedule. */
    private fun visitCard(days: Int, client: String): Activity {
        val schedule = kateSchedule()
        AppDriver.waitForText("Margaret Hill")
        AppDriver.swipePager(schedule, days)
        AppDriver.tap(AppDriver.waitForText(client), client)
        return schedule
    }

    /** On the hub of the visit whose card was tapped, Client care. */
    private fun clientCare() =
        AppDriver.tapCompose(AppDriver.waitFor("the visit hub", 60) { AppDriver.screenText(it).contains("Client care") }, "Client care")

    /** From the hub of the visit whose card was tapped: Client care, Care management, Care plan. */
    private fun carePlanOfTheVisit() {
        clientCare()
        AppDriver.tapCompose(AppDriver.waitForText("Care management"), "Care management")
        AppDriver.tapCompose(AppDriver.waitForText("Care plan"), "Care plan")
    }

    /** Margaret Hill's care plan, once it shows her diagnosis. */
    private fun carePlan(): Activity {
        margaretHill()
        carePlanOfTheVisit()
        return AppDriver.waitForText("Osteoarthritis of the knees")
    }

    /** Scrolls [list] a row at a time (from the top again at its end) until its screen shows [text]. */
    private fun scrollTo(list: RecyclerView, text: String) {
        var position = 0
        AppDriver.waitFor("\"$text\" in the list") { list.scrollToPosition(position++ % maxOf(1, list.adapter!!.itemCount)); AppDriver.screenText(it).contains(text) }
    }

    /** The care plan's list of items on [screen], once it holds them (a plan fetched again fills it anew). */
    private fun planList(screen: Activity): RecyclerView {
        fun list() = AppDriver.views(screen.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.adapter!!.itemCount > 1 }
        AppDriver.waitFor("the plan's items") { list() != null }
        return list()!!
    }

    /** The text view in view under [root] whose text holds [text]. */
    private fun shownText(root: View, text: String) = AppDriver.views(root).filterIsInstance<android.widget.TextView>().first { it.isShown && it.text.contains(text) }

    /** Opens the menu ([button]) of the list row that holds [inRow] and picks the item [item]. */
    private fun pickInRowMenu(inRow: View, item: Int, button: Int = R.id.more_image_view) {
        var row = inRow
        while (row.parent !is RecyclerView) row = row.parent as View
        AppDriver.views(row).first { it.id == button }.performClick()
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    /** Touches the date field titled [title] on [form]: its picker. */
    private fun datePicker(form: Activity, title: String): android.app.DatePickerDialog {
        // The form's fields, scrolled to it.
        scrollTo(fieldList(form), title)
        var field: View = AppDriver.views(form.window.decorView).filterIsInstance<android.widget.TextView>().first { it.isShown && it.text.toString() == title }
        while (AppDriver.views(field).none { it is android.widget.EditText }) field = field.parent as View
        val date = AppDriver.views(field).first { it is android.widget.EditText }
        val time = android.os.SystemClock.uptimeMillis()
        date.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppDriver.waitFor("the picker") { org.robolectric.shadows.ShadowDialog.getLatestDialog() is android.app.DatePickerDialog }
        return org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
    }

    /** From the form just left, back to the forms hub, then its Form drafts. */
    private fun formDrafts(form: Activity) {
        AppDriver.waitFor("the forms list") { it !== form }.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitForText("Form drafts"), "Form drafts")
    }

    /** Lets the app's clock run past the text fields' debounce (300 ms), as a user's pause would. */
    /** Opens the visit's "Daily care report" and fills in its first page's Mood with [mood]. */
    private fun dailyCareReport(mood: String): Activity {
        AppDriver.tap(formList(), "Daily care report")
        val form = AppDriver.waitForText("Mood *")
        AppDriver.typeInField(form, "Mood", mood)
        settle()
        return form
    }

    private fun settle() {
        val until = android.os.SystemClock.uptimeMillis() + 500
        AppDriver.waitFor("the field's value") { android.os.SystemClock.uptimeMillis() >= until }
    }

    private fun standInLog(): List<String> = java.io.File("target/backend/backend.log").readLines()

    @Test
    fun turningOnOfflineModeDownloadsTheScheduleIntoTheLocalDatabase() {
        AppDriver.tap(turnOnOfflineMode(), "OK")
        AppDriver.waitFor("the download") { AppDriver.runStartedServices(); ShadowToast.getTextOfLatestToast() == it.getString(R.string.download_complete) }
        assertFalse(AppDriver.screenText(AppDriver.waitForText("Last download:")).contains("Never"))
        // Her visits of the coming week (the data window of 7 days, not the one of two days ago),
        // their services and clients are on the device.
        val db = ApplicationServices.getServices().dbHelper
        assertEquals(setOf(9151, 9152, 9153), db.getDao(ACVisit::class.java).queryForAll().map { it.id }.toSet())
        assertEquals(setOf(1, 2, 3), db.getDao(ACService::class.java).queryForAll().map { it.id }.toSet())
        assertEquals(setOf("Margaret Hill", "Walter Brooks", "Rose Nguyen"), db.getDao(ACClient::class.java).queryForAll().map { it.fullName }.toSet())
    }

    @Test
    fun disablingInTheDuePromptTurnsOfflineModeOffAndDownloadsNothing() {
        val prompt = turnOnOfflineMode()
        // No download yet, so one is due: the prompt's other button disables offline mode again.
        AppDriver.tap(prompt, prompt.getString(R.string.action_disable))
        val offline = AppDriver.waitFor("offline mode off") { !AppDriver.screenText(it).contains("Download it now?") }
        assertFalse(ApplicationServices.getSessionComponent().userContext().settings.isOfflineEnabled)
        assertFalse(AppDriver.screenText(offline).contains("Last download"))
        // The download service was only told to cancel, never to start.
        val started = generateSequence { shadowOf(offline.application).nextStartedService }.filter { it.component!!.className == ACOfflineDownloadService::class.java.name }.toList()
        assertEquals(setOf("cancel"), started.map { it.getStringExtra(ACOfflineDownloadService.COMMAND_EXTRA) }.toSet())
    }

    /**
     * The device's push token from an earlier start, kept where Firebase keeps it: no Firebase
     * server answers a run, and the session start loads the drawer's apps once the token is registered.
     */
    private fun pushTokenOnTheDevice(token: String) {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // Firebase keeps its store for the process; each test's app is a new one.
        val messaging = com.google.firebase.messaging.FirebaseMessaging::class.java
        messaging.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        val store = messaging.getDeclaredMethod("getStore", android.content.Context::class.java).apply { isAccessible = true }.invoke(null, app)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        store.javaClass.getMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(store, "", app.getString(R.string.gcm_defaultSenderId), token, version)
    }

    @Test
    fun theDrawersEmbeddedAppOpensTheAppThatTheStandInNames() {
        pushTokenOnTheDevice("push-token-kate-1")
        // Kate holds the acl of the stand-in's Timesheets app, not that of its Learning app.
        val drawer = AppDriver.openDrawer(kateSchedule(), "Timesheets")
        assertFalse(AppDriver.screenText(drawer).contains("Learning"))
        val before = AppDriver.handedOut.size
        AppDriver.tap(drawer, "Timesheets")
        fun pages() = AppDriver.handedOut.drop(before).filter { it.action == android.content.Intent.ACTION_VIEW }
        val page = AppDriver.waitFor("the app's page") { pages().isNotEmpty() }
        assertEquals("https://${AppDriver.host()}/apps/timesheets?user=151", pages().single().dataString)
        assertTrue(page is ACScheduleListActivity)
    }

    @Test
    fun theVisitsServiceTasksListItsFormsInterventionsAndGoals() {
        margaretHill()
        clientCare()
        AppDriver.tapCompose(AppDriver.waitForText("Service tasks"), "Service tasks")
        // The visit's forms (the stand-in's two report forms, none submitted yet), then its
        // interventions, the required one marked, and last its goal with its progress.
        val tasks = AppDriver.waitFor("the visit's forms") { AppDriver.screenText(it).contains("2\nForms") }
        assertTrue(AppDriver.screenText(tasks).contains("Not submitted\nIncident report"))
        val list = AppDriver.views(tasks.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        scrollTo(list, "Prepare breakfast")
        assertTrue(AppDriver.screenText(tasks).contains("Help with the morning wash *"))
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(AppDriver.screenText(AppDriver.waitForText("Walks to the garden each day")).contains("40 %"))
    }

    @Test
    fun theClientsCarePlanShowsItsDiagnosesGoalsAndInterventions() {
        // The plan's active items, diagnoses first, then goals and interventions further down.
        val plan = carePlan()
        val list = planList(plan)
        scrollTo(list, "Walks to the garden each day")
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppDriver.waitForText("Help with the morning wash *")
    }

    @Test
    fun archivingAGoalTakesItOffTheCarePlan() {
        val plan = carePlan()
        val list = planList(plan)
        scrollTo(list, "Walks to the garden each day")
        // The goal's menu (Kate may manage care plans), then Archive, confirmed.
        pickInRowMenu(shownText(list, "Walks to the garden each day"), R.id.action_archive)
        AppDriver.tap(AppDriver.waitForText(plan.getString(R.string.archive_care_plan_item_confirmation)), plan.getString(R.string.archive))
        AppDriver.waitFor("the archived goal") { standInLog().any { l -> l.startsWith("PUT /m/api/v1/clinical/careplan/goals/801/status/archived -> 200") } }
        // The plan comes again from the stand-in, without the archived goal.
        val after = AppDriver.screenText(AppDriver.waitForText("Goals\nNo data found."))
        assertFalse(after, after.contains("Walks to the garden each day"))
    }

    @Test
    fun completingAnInterventionMarksItCompletedOnThePlan() {
        val plan = carePlan()
        fun intervention(screen: Activity): android.widget.TextView {
            val list = planList(screen)
            scrollTo(list, "Help with the morning wash")
            return shownText(list, "Help with the morning wash")
        }
        val name = intervention(plan)
        assertEquals("Help with the morning wash *", name.text.toString())
        // Its menu's Complete opens the completion form, its end date filled in with today.
        pickInRowMenu(name, R.id.action_resolve)
        val form = AppDriver.waitForText("End date *")
        AppDriver.tap(form, "Complete")
        AppDriver.waitFor("the completed intervention") { standInLog().any { l -> l.startsWith("PUT /m/api/v1/clinical/careplan/interventions/811/status/completed -> 200") } }
        // Back on the plan, fetched again: the intervention carries the completed mark.
        val again = AppDriver.waitFor("the plan again") { it !== form && AppDriver.screenText(it).contains("Osteoarthritis of the knees") }
        AppDriver.waitFor("the completed mark") { (intervention(again).text as? android.text.Spanned)?.getSpans(0, 1, android.text.style.ImageSpan::class.java)?.isNotEmpty() == true }
    }

    @Test
    fun aDiagnosisAddedFromThePlansButtonShowsOnThePlanAndItsEditIsKept() {
        // The add button offers the kinds of item; Diagnosis opens its form.
        val form = newItem(carePlan(), "Diagnosis", "Type 2 diabetes")
        AppDriver.tap(form, form.getString(R.string.action_submit))
        AppDriver.waitFor("the new diagnosis") { standInLog().any { l -> l.startsWith("POST /m/api/v1/clinical/careplan/901/diagnoses -> 200") } }
        // Back on the plan, fetched again, with the new diagnosis; its menu's Edit opens it filled in.
        val again = AppDriver.waitFor("the plan with it") { it !== form && AppDriver.screenText(it).contains("Type 2 diabetes") }
        // Saved, the form says so as it closes, and hands nothing to a browser.
        assertTrue(ShadowToast.showedToast(form.getString(R.string.care_plan_item_success)))
        assertFalse(AppDriver.handedOut.any { it.dataString == form.getString(R.string.care_plan_item_success) })
        editItem(again, "Diagnosis", "diagnoses", "Type 2 diabetes", "Type 2 diabetes, diet controlled")
    }

    @Test
    fun aGoalAndAnInterventionAddedFromThePlansButtonShowOnThePlanAndTheInterventionsEditIsKept() {
        // The goal's and the intervention's types are Kate's care plan settings'.
        val goal = newItem(carePlan(), "Goal", "Walks to the shop with a stick")
        pickInDropDown(goal, "Type *", "Long term")
        pickInDropDown(goal, "Progress *", "Percentage")
        val plan = submitNewItem(goal, "goals")
        scrollTo(planList(plan), "Walks to the shop with a stick")
        // The intervention's Frequency is required: left empty, the form stays open and sends nothing.
        val form = newItem(plan, "Intervention", "Fill the pill organiser")
        AppDriver.tap(form, form.getString(R.string.action_submit))
        settle()
        assertTrue(AppDriver.waitForText("Add Intervention") === form)
        assertFalse(standInLog().any { it.startsWith("POST /m/api/v1/clinical/careplan/901/interventions") })
        // Picked in its drop-down, the intervention goes to the stand-in.
        pickInDropDown(form, "Frequency *", "Per request")
        pickInDropDown(form, "Type *", "Task")
        val again = submitNewItem(form, "interventions")
        scrollTo(planList(again), "Fill the pill organiser")
        // Its edit form comes filled in with the frequency the stand-in kept.
        editItem(again, "Intervention", "interventions", "Fill the pill organiser", "Fill the pill organiser on Sundays") { edit -> scrollTo(fieldList(edit), "Per request") }
    }

    /** Submits Kate's new care plan item [form]; once the stand-in holds it (POST to the plan's [kind]), the plan shown again. */
    private fun submitNewItem(form: Activity, kind: String): Activity {
        AppDriver.tap(form, form.getString(R.string.action_submit))
        AppDriver.waitFor("the new item") { standInLog().any { l -> l.startsWith("POST /m/api/v1/clinical/careplan/901/$kind -> 200") } }
        return AppDriver.waitFor("the plan again") { it !== form && AppDriver.screenText(it).contains("Osteoarthritis of the knees") }
    }

    @Test
    fun aGoalEditedFromItsRowMenuIsKeptOnThePlan() {
        // Rose Nguyen's goal: its edit form comes filled in with its progress kind.
        val plan = rosesCarePlan()
        scrollTo(planList(plan), "Uses her inhaler before walks")
        editItem(plan, "Goal", "goals", "Uses her inhaler before walks", "Uses her inhaler before each walk") { edit -> scrollTo(fieldList(edit), "Percentage") }
    }

    @Test
    fun anInterventionRepeatingWeeklyAndThenMonthlyShowsItsScheduleOnThePlan() {
        // Weekly: twice a week, on Monday and Thursday.
        val form = newItem(rosesCarePlan(), "Intervention", "Air the bedroom")
        pickInDropDown(form, "Type *", "Task")
        pickInDropDown(form, "Frequency *", "Weekly")
        typeInForm(form, "Times", "2")
        typeInForm(form, "Every", "1")
        pickInList(form, "Days of the week", "Monday", "Thursday")
        AppDriver.tap(form, form.getString(R.string.action_submit))
        AppDriver.waitFor("the new intervention") { standInLog().any { l -> l.startsWith("POST /m/api/v1/clinical/careplan/902/interventions -> 200") } }
        // The plan, fetched again, shows the schedule the stand-in kept (its parts joined by " | ").
        fun schedule(text: String) = text.replace(" ", "\u00A0").replace("\u00A0|\u00A0", " | ")
        val plan = AppDriver.waitFor("the plan again") { it !== form && AppDriver.screenText(it).contains("Asthma") }
        scrollTo(planList(plan), schedule("twice a week | Mon, Thu"))
        // Its edit form comes with Weekly and its days; made monthly, once on the 15th.
        editItem(plan, "Intervention", "interventions", "Air the bedroom", "Air the bedroom and the hall") { edit ->
            scrollTo(fieldList(edit), "Monday, Thursday")
            pickInDropDown(edit, "Frequency *", "Monthly")
            typeInForm(edit, "Times", "1")
            typeInForm(edit, "Day of the month", "15")
        }
        scrollTo(planList(AppDriver.waitForText("Care plan library")), schedule("once a month | on day 15"))
    }

    /** Rose Nguyen's care plan (her visit in three days), once it shows her diagnosis. */
    private fun rosesCarePlan(): Activity {
        visitCard(3, "Rose Nguyen")
        carePlanOfTheVisit()
        return AppDriver.waitForText("Asthma")
    }

    /** Types [value] into [form]'s field titled [title], scrolled to it, and lets it settle. */
    private fun typeInForm(form: Activity, title: String, value: String) {
        scrollTo(fieldList(form), title)
        AppDriver.typeInField(form, title, value)
        settle()
    }

    /** On [form], the multiple-choice list titled [title]: a finger lifted on it opens its choices; [options] are ticked, then Done. */
    private fun pickInList(form: Activity, title: String, vararg options: String) {
        scrollTo(fieldList(form), title)
        val field = generateSequence(AppDriver.findText(form, title) as View) { it.parent as? View }.first { it is com.draderen.careworkerapp.views.form.fields.list.ACForm2MultiSelectView }
        val time = android.os.SystemClock.uptimeMillis()
        (field as View.OnTouchListener).onTouch(field, android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        val choices = AppDriver.waitFor("the choices") { it is com.draderen.careworkerapp.controllers.base.ACSelectListActivity && AppDriver.screenText(it).contains(options.first()) }
        options.forEach { AppDriver.tap(choices, it) }
        choices.findViewById<View>(R.id.list_done_button).performClick()
        AppDriver.waitFor("the form again") { it === form }
        AppDriver.waitFor("the picked options") { it === form && AppDriver.screenText(it).contains(options.joinToString()) }
    }

    /** On the care plan [plan], the add button, [kind], its form's Name [name] and Start date today; the form. */
    private fun newItem(plan: Activity, kind: String, name: String): Activity {
        plan.findViewById<View>(R.id.fab_add_item).performClick()
        AppDriver.pickInChoiceDialog(kind)
        val form = AppDriver.waitForText("Add $kind")
        AppDriver.typeInField(form, "Name", name)
        settle()
        datePicker(form, "Start date *").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        return form
    }

    /** The row of [name] on [plan]: its menu's Edit (the form filled in, [check]ed), renamed [renamed] and saved; kept by the stand-in ([items]) and shown on the plan. */
    private fun editItem(plan: Activity, kind: String, items: String, name: String, renamed: String, check: (Activity) -> Unit = {}) {
        pickInRowMenu(shownText(plan.window.decorView, name), R.id.action_edit)
        val edit = AppDriver.waitForText("Edit $kind")
        assertTrue(AppDriver.screenText(edit).contains(name))
        AppDriver.typeInField(edit, "Name", renamed)
        settle()
        check(edit)
        AppDriver.tap(edit, edit.getString(R.string.action_submit))
        AppDriver.waitFor("the edited ${kind.lowercase()}") { standInLog().any { l -> l.matches(Regex("PUT /m/api/v1/clinical/careplan/$items/\\d+ -> 200.*")) } }
        scrollTo(planList(AppDriver.waitFor("the plan again") { it !== edit && AppDriver.screenText(it).contains("Care plan library") }), renamed)
    }

    /** The list of [form]'s fields. */
    private fun fieldList(form: Activity) = AppDriver.views(form.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown && it.id == R.id.field_recycler_view }

    /** On [form], the drop-down titled [title]: a touch opens it, [option] is picked and it closes. */
    private fun pickInDropDown(form: Activity, title: String, option: String) {
        val fields = fieldList(form)
        scrollTo(fields, title)
        var field: View = shownText(form.window.decorView, title)
        while (AppDriver.views(field).none { it is com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner }) field = field.parent as View
        AppDriver.touch(field.findViewById<View>(R.id.drop_down_custom_text_layout).findViewById(R.id.custom_text_input_edit_text), android.view.MotionEvent.ACTION_UP)
        val spinner = AppDriver.views(field).filterIsInstance<com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner>().first()
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == option })
        // The drop-down closing gives the window its focus back.
        spinner.onWindowFocusChanged(true)
        // The form, refreshed, shows it in the field.
        scrollTo(fields, option)
    }

    @Test
    fun aLibraryAddedFromTheCarePlanLibraryPutsItsItemsOnThePlan() {
        // Rose Nguyen's plan.
        val plan = rosesCarePlan()
        // The plan's library header (Kate may view libraries): those meant for Rose Nguyen only.
        AppDriver.tap(plan, plan.getString(R.string.care_plan_library))
        fun spinner(screen: Activity) = screen.findViewById<android.widget.Spinner?>(R.id.care_plan_library_spinner_header)
        val library = AppDriver.waitFor("the libraries") { (spinner(it)?.adapter?.count ?: 0) > 1 }
        val libraries = spinner(library)!!.adapter
        assertEquals(listOf(library.getString(R.string.not_set), "Diabetes care"), (0 until libraries.count).map { libraries.getItem(it).toString() })
        // Picked, it shows its counters; Add all items goes out through the upload queue.
        spinner(library)!!.setSelection(1)
        AppDriver.waitForText("Interventions (1)")
        AppDriver.tap(library, library.getString(R.string.care_plan_library_add_all_items))
        library.onBackPressed()
        AppDriver.waitFor("the library added") { AppDriver.runStartedServices(); standInLog().any { l -> l.startsWith("POST /m/api/v1/clinical/careplan/902/add_from_library -> 200") } }
        // The plan, fetched again, holds the library's diagnosis, goal and intervention.
        val again = AppDriver.waitFor("the plan with the library's items") { it !== library && AppDriver.screenText(it).contains("Type 2 diabetes") }
        scrollTo(planList(again), "Keeps blood sugar in range")
        scrollTo(planList(again), "Check blood sugar before breakfast")
    }

    @Test
    fun aClientWithoutAnActiveCarePlanIsToldSo() {
        // Tomorrow's visit, with Walter Brooks, who has no care plan at the stand-in.
        val schedule = visitCard(1, "Walter Brooks")
        carePlanOfTheVisit()
        AppDriver.waitForText(schedule.getString(R.string.client_has_no_active_care_plan))
        assertTrue(standInLog().any { it.startsWith("GET /m/api/v1/clinical/client/2/careplans/currently-active") && it.contains("-> 404") })
    }

    @Test
    fun clearingTheRequiredEndDateOfAResolutionShowsTheMessageAndResolvingSendsNothing() {
        val plan = carePlan()
        pickInRowMenu(shownText(plan.window.decorView, "Osteoarthritis of the knees"), R.id.action_resolve)
        val form = AppDriver.waitForText("End date *")
        // The date field's picker, then its Clear.
        datePicker(form, "End date *").getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        val message = form.getString(R.string.error_required_field)
        AppDriver.waitForText(message)
        // Resolving anyway keeps the form open, and nothing goes to the stand-in.
        AppDriver.tap(form, "Resolve")
        settle()
        assertTrue(AppDriver.waitForText("End date *") === form)
        assertFalse(standInLog().any { it.startsWith("PUT /m/api/v1/clinical/careplan/diagnoses/821") })
    }
}
