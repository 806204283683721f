package com.draderen.careworkerapp

import android.app.Activity
import app.data.model.ValueHolder
import app.repository.MedicationSettingsBranchSaver
import app.services.ApplicationServices
import app.sync.BaseController
import app.sync.ControllerCallback
import app.sync.MedicationSettingsSyncPresenter
import clinical.MedicationSettingsApi
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.draw.ACAnnotationMapActivity
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionDetailActivity
import com.draderen.careworkerapp.controllers.patient.medication.ACMedicationCreateActivity
import com.draderen.careworkerapp.controllers.patient.medication.ACMedicationEditActivity
import com.draderen.careworkerapp.controllers.patient.medication.admin.ACVelneNexListActivity
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundCareCreateActivity
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundCareEditActivity
import com.draderen.careworkerapp.controllers.patient.vitals.ACVitalCaptureActivity
import com.draderen.careworkerapp.controllers.patient.vitals.ACVitalHistoryActivity
import com.draderen.careworkerapp.controllers.activities.uploads.ACUploadQueueActivity
import com.draderen.careworkerapp.controllers.schedule.ACScheduleListActivity
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationChangeStatusFormActivity
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity
import com.draderen.careworkerapp.fragments.patient.medication2.RalsaVanActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import velraren.MedicationSettingsLocalDataSource
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 36-42 (medication, the MAR, medical history, document approval, infusions, wound care,
 * vitals), from the launcher against the backend stand-in, as the nurse of its data.json.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClinicalJobsTest {
    /** Signs in as [email] (mia by default) and opens a visit with Walter Brooks from the day's schedule. */
    private fun openVisit(email: String = "mia@example.com"): Activity {
        AppDriver.backend()
        AppDriver.launch()
        AppDriver.signIn(email, "Clinic-2024!")
        val schedule = AppDriver.waitForText("Walter Brooks")
        check(schedule is ACScheduleListActivity)
        AppDriver.tap(schedule, "Walter Brooks")
        return AppDriver.waitFor("the visit hub") { it !is ACScheduleListActivity }
    }

    @Test
    fun theVitalsTabListsTheActiveVitalGroups() {
        AppDriver.openCareTile("Vitals")
        val page = AppDriver.waitForText("Blood pressure")
        val text = AppDriver.screenText(page)
        assertTrue(text, text.contains("Temperature") && text.contains("Heart rate") && !text.contains("Weight"))
    }

    @Test
    fun theMedicalHistoryShowsTheLatestVersionOfTheClientsDiagnoses() {
        val hub = openVisit()
        AppDriver.tapCompose(AppDriver.waitForText("Medical history"), "Medical history")
        val text = AppDriver.screenText(AppDriver.waitForText("Type 2 diabetes"))
        assertTrue(text, text.contains("Metformin 500 mg twice daily") && !text.contains("Diet"))
        check(hub is VisitHubActivity)
    }

    /** From the vitals tab, the temperature's history, then its capture form. */
    private fun openTemperatureCapture(): Activity {
        AppDriver.openCareTile("Vitals")
        AppDriver.tap(AppDriver.waitForText("Temperature"), "Temperature")
        AppDriver.tap(AppDriver.waitForText("Record vitals"), "Record vitals")
        return AppDriver.waitForText("Comments")
    }

    @Test
    fun aVitalGroupOpensItsHistoryAndTheCaptureForm() {
        assertTrue(openTemperatureCapture() is ACVitalCaptureActivity)
    }

    @Test
    fun theWoundsTabListsTheClientsActiveWounds() {
        AppDriver.openCareTile("Wounds")
        val list = AppDriver.waitForText("Right shin skin tear")
        val text = AppDriver.screenText(list)
        assertTrue(text, text.contains("Left heel pressure ulcer") && text.contains("Status: open"))
        // The add button shows its mark.
        assertTrue(list.findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.wound_care_add_button).drawable != null)
    }

    @Test
    fun aNewWoundNeedsItsRequiredFieldsAndDrawingAndOnceCreatedIsListed() {
        AppDriver.openCareTile("Wounds")
        val list = AppDriver.waitForText("Right shin skin tear")
        list.findViewById<android.view.View>(R.id.wound_care_add_button).performClick()
        val form = AppDriver.waitFor("the create form") { it is ACWoundCareCreateActivity }
        // Submitted empty, the form says so and stays open.
        AppDriver.tap(AppDriver.waitForText("Submit"), "Submit")
        AppDriver.tap(AppDriver.waitForText("Please fill in all required fields."), "OK")
        AppDriver.formInput(form, "Wound name *").setText("Sacrum pressure injury")
        AppDriver.formPick(form, "Wound type *", "Surgical, open")
        AppDriver.formPick(form, "Wound status *", "New")
        AppDriver.formPick(form, "Acuity *", "Acute")
        AppDriver.formPick(form, "Location *", "Abdomen, right")
        AppDriver.formInput(form, "Frequency *").setText("Twice weekly")
        AppDriver.formInput(form, "Treatment protocol *").setText("Saline rinse, hydrocolloid")
        AppDriver.formInput(form, "Total visits permitted *").setText("8")
        AppDriver.formPick(form, "Treatment status *", "Active")
        // The body drawing: its map opens, and Done hands the drawn image back to the field.
        AppDriver.tap(form, "Location drawing *")
        val map = AppDriver.waitFor("the body map") { it is ACAnnotationMapActivity && it.findViewById<android.view.View>(R.id.done) != null }
        // Its buttons have their words, and the body map is a light shape that a stroke shows on.
        assertTrue(listOf(R.id.color_button, R.id.clear, R.id.done).all { map.findViewById<android.widget.TextView>(it).text.isNotBlank() })
        val canvas = map.findViewById<android.view.View>(R.id.annotation_canvas)
        val drawn = android.graphics.Bitmap.createBitmap(canvas.width, canvas.height, android.graphics.Bitmap.Config.ARGB_8888).also { canvas.draw(android.graphics.Canvas(it)) }
        assertTrue(android.graphics.Color.luminance(drawn.getPixel(canvas.width / 2, canvas.height / 2)) > 0.5f)
        map.findViewById<android.view.View>(R.id.done).performClick()
        AppDriver.waitFor("the form again") { it === form }
        AppDriver.tap(form, "Submit")
        AppDriver.awaitUpload("POST /api/file/uploadimage -> 201 (user mia@example.com)")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/wound_care -> 201 (user mia@example.com)")
        // The list reloads from the stand-in with the new one.
        AppDriver.waitFor("the new wound in the list") { it === list && AppDriver.screenText(it).contains("Sacrum pressure injury") }
    }

    @Test
    fun aWoundsEditGoesToTheStandInAndTheListShowsIt() {
        AppDriver.openCareTile("Wounds")
        val list = AppDriver.waitForText("Right shin skin tear")
        rowView(list, "Right shin skin tear", R.id.list_edit_layout)!!.findViewById<android.view.View>(R.id.list_edit_layout).performClick()
        val form = AppDriver.waitFor("the edit form") { it is ACWoundCareEditActivity }
        AppDriver.formInput(form, "Wound name *").setText("Right shin laceration")
        AppDriver.tap(AppDriver.waitForText("Submit"), "Submit")
        AppDriver.awaitUpload("PUT /m/api/v1/clinical/wound_care/42 -> 200 (user mia@example.com)")
        AppDriver.waitFor("the new name") { it === list && AppDriver.screenText(it).contains("Right shin laceration") }
    }

    /**
     * The medications tile (mia's flags: the v3 profile). The drug library's agreement, where it is
     * asked, is declined here (it is asked again next time); only its own test agrees.
     */
    private fun openMedications(email: String = "mia@example.com"): Activity {
        AppDriver.openCareTile("Medications", email)
        return AppDriver.medicationsDecliningTheAgreement("Lisinopril")
    }

    @Test
    fun theMedicationsTabListsTheClientsCurrentMedications() {
        // By name, the active ones: the completed Amoxicillin would come first.
        val text = AppDriver.screenText(openMedications())
        assertTrue(text, text.contains("Lisinopril 10mg") && !text.contains("Amoxicillin"))
    }

    /** A v3 medication's row opens its detail in the hub (MedicationDetailContainerFragment). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun aV3MedicationsRowOpensItsDetail() {
        val list = openMedications()
        AppDriver.tap(list, "Lisinopril 10mg tablet")
        // Its values, and who entered and last changed it (their names from the stand-in's employees).
        val detail = AppDriver.waitFor("the detail") { AppDriver.screenText(it).let { t -> t.contains("Hypertension") && t.contains("Mia Patel") && t.contains("Bob Diaz") } }
        assertTrue((detail as VisitHubActivity).supportFragmentManager.fragments.any { it is com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailContainerFragment })
    }

    @Test
    fun theDrugLibraryAgreementComesFirstAndOnceAgreedIsNotAskedAgain() {
        AppDriver.openCareTile("Medications")
        val agreement = AppDriver.waitFor("the drug library's agreement") { it is MedicationUserAgreementActivity }
        AppDriver.tap(agreement, "Agree")
        val hub = AppDriver.waitForText("Lisinopril")
        check(hub is VisitHubActivity)
        // Opened again, the page finds the consent at the stand-in and asks no more.
        hub.onBackPressedDispatcher.onBackPressed()
        AppDriver.tapCompose(AppDriver.waitForText("Medications"), "Medications")
        AppDriver.waitForText("Lisinopril")
        val askedAgain = runCatching { AppDriver.waitFor("the agreement again", 3) { it is MedicationUserAgreementActivity } }
        assertTrue(askedAgain.isFailure)
    }

    /** Downloaded medication settings: a list response is kept under its branch, and a branch without settings does not stall the sync. */
    @Test
    fun medicationSettingsAreKeptUnderTheirBranchAndAnEmptyBranchEndsTheSync() {
        openVisit()
        val services = ApplicationServices.getServices()
        val local = MedicationSettingsLocalDataSource(services.dbHelper)
        val saved = MedicationSettingsBranchSaver(7, local).transformAll(arrayOf(MedicationSettings()))
        assertTrue(saved.single().branchId == 7)
        var loaded = false
        val sync = MedicationSettingsSyncPresenter(null, emptyList(), MedicationSettingsApi(services, null, false), local, java.util.LinkedList(listOf({})), object : ControllerCallback {
            override fun onLoaded(controller: BaseController<*>?) { loaded = true }
            override fun error(error: Throwable?) = Unit
        })
        MedicationSettingsSyncPresenter.SettingsFetchCallback(8, sync).onResult(ValueHolder(null))
        assertTrue(loaded)
    }


    @Test
    fun aRecordedVitalGoesToTheStandInAndShowsInTheGroupsHistory() {
        val capture = openTemperatureCapture()
        // Submitted without a value, the capture says so and stays open.
        AppDriver.tapMenuItem(capture, "Submit")
        AppDriver.tap(AppDriver.waitForText("Please fill in all required fields."), "OK")
        AppDriver.type(capture, "Value", "38.6")
        AppDriver.tapMenuItem(capture, "Submit")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/vitals/2 -> 201 (user mia@example.com)")
        val history = AppDriver.waitFor("the history") { it is ACVitalHistoryActivity }
        // Its chart first (ACVitalChartLayout): the group's readings under its name and unit.
        AppDriver.waitFor("the chart") { it === history && AppDriver.screenText(it).contains("Temperature (") }
        AppDriver.tapMenuItem(history, "List")
        val text = AppDriver.screenText(AppDriver.waitForText("38.6"))
        assertTrue(text, text.contains("Temperature: 38.6") && text.contains("Temperature: 37.4"))
        // The list's menu offers the chart again, and it takes the list's place.
        AppDriver.tapMenuItem(history, "Chart")
        AppDriver.waitFor("the chart again") { it === history && AppDriver.screenText(it).let { t -> t.contains("Temperature (") && !t.contains("Temperature: 38.6") } }
    }

    @Test
    fun aTemperatureOutOfTheTenantsRangeIsRefusedAndTheAppSaysItsUploadFailed() {
        val capture = openTemperatureCapture()
        AppDriver.type(capture, "Value", "52")
        AppDriver.tapMenuItem(capture, "Submit")
        // The stand-in refuses it (temperature: 30 to 45); the app's session reports the failed upload.
        AppDriver.awaitUpload("POST /m/api/v1/clinical/vitals/2 -> 422 (user mia@example.com)")
        AppDriver.waitFor("the app's message") { org.robolectric.shadows.ShadowToast.showedToast("Vital upload failed") }
        // It waits in the upload queue: the drawer's Activities counts it, and the queue's Upload sends it again.
        // Back to the schedule, one screen at a time (each back given its time to settle).
        var ticks = 0
        val schedule = AppDriver.waitFor("the schedule") { it is ACScheduleListActivity && AppDriver.screenText(it).contains("Walter Brooks") || false.also { _ -> if (++ticks % 10 == 0) it.onBackPressed() } }
        AppDriver.tap(AppDriver.openDrawer(schedule, "Activities"), "Activities")
        AppDriver.tapView(AppDriver.waitForText("1 failed"), R.id.upload_view_all_button)
        // The queue lists it, failed.
        val queue = AppDriver.waitFor("the failed upload") { it is ACUploadQueueActivity && AppDriver.screenText(it).let { t -> t.contains("Temperature") && t.contains("Upload failed") } }
        fun refused() = AppDriver.backendLog().split("POST /m/api/v1/clinical/vitals/2 -> 422").size - 1
        assertTrue(refused() == 1)
        AppDriver.tapMenuItem(queue, "Upload")
        AppDriver.waitFor("the upload sent again") { AppDriver.runStartedServices(); refused() == 2 }
    }

    /** The medications tile as ned, whose flags give the v1 medication pages. */
    private fun openV1Medications(): Activity {
        AppDriver.openCareTile("Medications", "ned@example.com")
        return AppDriver.waitForText("Warfarin (5 mg)")
    }

    @Test
    fun aV1MedicationShowsItsAdministrationsAndRecordsOne() {
        AppDriver.tap(openV1Medications(), "Warfarin (5 mg)")
        AppDriver.tap(AppDriver.waitForText("Check INR weekly"), "Administrations")
        val list = AppDriver.waitForText("Ned Okafor")
        check(list is ACVelneNexListActivity)
        list.findViewById<android.view.View>(R.id.med_admin_add_button).performClick()
        val form = AppDriver.waitForText("Date administered *")
        AppDriver.typeInField(form, "Comment", "Taken with lunch")
        AppDriver.tap(form, "Submit")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/medication/71/administration -> 201 (user ned@example.com)")
        // The list reloads from the stand-in with the new administration.
        AppDriver.waitFor("three administrations") { it === list && Regex("Ned Okafor").findAll(AppDriver.screenText(it)).count() == 3 }
    }

    @Test
    fun aV1MedicationNeedsItsRequiredFieldsAndOnceCreatedIsListed() {
        val list = openV1Medications()
        // The add button shows its mark.
        assertTrue(list.findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.medication_add_button).drawable != null)
        list.findViewById<android.view.View>(R.id.medication_add_button).performClick()
        val form = AppDriver.waitFor("the create form") { it is ACMedicationCreateActivity }
        // Submitted empty, the form says so and stays open.
        AppDriver.tap(AppDriver.waitForText("Submit"), "Submit")
        AppDriver.waitFor("the app's message") { org.robolectric.shadows.ShadowToast.showedToast("Please fill in all required fields.") }
        AppDriver.formInput(form, "Medication *").setText("Vitamin D")
        AppDriver.formInput(form, "Dose *").setText("1000")
        AppDriver.formPick(form, "Status *", "Active")
        AppDriver.formPick(form, "Route *", "AD (right ear)")
        AppDriver.formPick(form, "Medication type", "Supplements")
        AppDriver.tap(form, "Submit")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/medication -> 201 (user ned@example.com)")
        // The list reloads from the stand-in with the new one.
        AppDriver.waitFor("Vitamin D in the list") { it === list && AppDriver.screenText(it).contains("Vitamin D") }
    }

    @Test
    fun aV1MedicationsNewDoseGoesToTheStandInAndShowsInTheList() {
        val list = openV1Medications()
        // Furosemide's row: its edit button.
        AppDriver.waitForText("Furosemide (40 mg)")
        rowView(list, "Furosemide (40 mg)", R.id.list_edit_layout)!!.findViewById<android.view.View>(R.id.list_edit_layout).performClick()
        val form = AppDriver.waitFor("the edit form") { it is ACMedicationEditActivity }
        AppDriver.formInput(form, "Dose *").setText("20")
        AppDriver.tap(AppDriver.waitForText("Submit"), "Submit")
        AppDriver.awaitUpload("PUT /m/api/v1/clinical/medication/72 -> 200 (user ned@example.com)")
        AppDriver.waitFor("the new dose") { it === list && AppDriver.screenText(it).contains("Furosemide (20 mg)") }
    }

    @Test
    fun theInfusionsTabListsTheClientsInfusionsAndOneOpensWithItsDevice() {
        AppDriver.openCareTile("Infusions")
        val text = AppDriver.screenText(AppDriver.waitForText("Right forearm"))
        assertTrue(text, text.contains("IV - Pump") && text.contains("Left upper arm") && text.contains("IV - Gravity"))
        // Right forearm's last maintenance is its latest record's (data.json: yesterday 10:00); Left upper arm has none.
        val yesterday = java.util.Date.from(java.time.LocalDate.now().minusDays(1).atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toInstant())
        assertTrue(text, text.contains("Last maintenance: " + app.datetime.LocalizedDateFormatter.formatDateTime(yesterday)) && text.contains("Not maintained yet"))
        AppDriver.tap(AppDriver.waitForText("Right forearm"), "Right forearm")
        val detail = AppDriver.waitForText("Antibiotic line")
        val shown = AppDriver.screenText(detail)
        assertTrue(shown, detail is ACInfusionDetailActivity && shown.contains("Peripheral") && shown.contains("22G") && shown.contains("Mia Patel"))
    }

    /** The first shown view of class [type] under [root]. */
    private fun <T : android.view.View> shown(root: android.view.View, type: Class<T>): T? {
        if (type.isInstance(root) && root.isShown) return type.cast(root)
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The medications list's row of [name]: its first ancestor that holds a [button]. */
    private fun rowView(screen: Activity, name: String, button: Int = R.id.menu_image_view): android.view.View? =
        AppDriver.findText(screen, name)?.let { text ->
            generateSequence(text as android.view.View) { it.parent as? android.view.View }
                .firstOrNull { it.findViewById<android.view.View>(button) != null }
        }

    /** From the medications list, [name]'s status form: the form and its status drop-down. */
    private fun openStatusForm(list: Activity, name: String): Pair<Activity, android.widget.Spinner> {
        AppDriver.openRowMenu(list, name)
        AppDriver.tap(AppDriver.waitForText("Change medication status"), "Change medication status")
        val form = AppDriver.waitFor("the status form") { it is MedicationChangeStatusFormActivity && AppDriver.screenText(it).contains(name.substringBefore(' ')) }
        val fields = form.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.field_recycler_view)
        fields.scrollToPosition(2)
        AppDriver.waitFor("the status field") { shown(fields, android.widget.Spinner::class.java) != null }
        return form to shown(fields, android.widget.Spinner::class.java)!!
    }

    @Test
    fun aV3MedicationsStatusFormOffersTheStatusesItMayMoveTo() {
        val (form, status) = openStatusForm(openMedications(), "Lisinopril 10mg tablet")
        // The statuses this one may move to (the stand-in's available_status_changes), by label.
        val options = (0 until status.adapter.count).map { status.adapter.getItem(it).toString() }
        assertTrue(options.toString(), options == listOf("Not set", "Completed", "Discontinued", "Entered in error", "On hold"))
        // A tenant administrator may archive it as it changes.
        form.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.field_recycler_view).scrollToPosition(4)
        AppDriver.waitForText("Archive")
    }

    /** A tall display, so that the MAR's day and the record form are laid out whole. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun theMarShowsTheDaysPlannedDosesAndRecordsOneThatMovesToCompleted() {
        val mar = openMar("Lisinopril")
        val before = marSaves()
        val lisinopril = "Lisinopril, 10 mg tablet, Oral, Once daily"
        assertTrue(AppDriver.screenText(mar).contains("Metformin, 500 mg tablet, Oral, Twice daily"))
        AppDriver.tapCompose(mar, lisinopril)
        AppDriver.tapCompose(AppDriver.waitForText("Scheduled at"), "Administer")
        val form = AppDriver.waitForText("Administered by*")
        // Saved without a status, the form keeps it (nothing is sent); then given.
        AppDriver.tapCompose(form, "Save")
        AppDriver.touchText(form, "Administration status")
        AppDriver.tapCompose(AppDriver.waitForText("Not given"), "Given")
        AppDriver.tapCompose(form, "Save")
        AppDriver.waitFor("the administration") { AppDriver.backendLog().contains("PUT /api/v3/clinical/clients/2/administrations -> 200") }
        assertTrue(marSaves() == before + 1)
        // Back from the event's details, the MAR reloads: the dose has left To do for Completed.
        AppDriver.waitFor("the event's details") { !AppDriver.screenText(it).contains("Administered by*") }
        (mar as RalsaVanActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor("the MAR again") { !AppDriver.screenText(it).contains("Scheduled at") && !AppDriver.screenText(it).contains(lisinopril) }
        AppDriver.tapCompose(mar, "Completed")
        val text = AppDriver.screenText(AppDriver.waitForText(lisinopril))
        assertTrue(text, text.contains("Given") && text.contains("Administered"))
    }

    /** From the medications list, its "MAR" link: the MAR of today, once it shows [shown]. */
    private fun openMar(shown: String = "Metformin", email: String = "mia@example.com"): Activity {
        openMedications(email)
        AppDriver.tap(AppDriver.waitForText("MAR"), "MAR")
        return AppDriver.waitFor("the MAR") { it is RalsaVanActivity && AppDriver.screenText(it).contains(shown) }
    }

    /** How many saves of administrations the stand-in has answered so far (the run's tests share it). */
    private fun marSaves(status: Int = 200) = Regex("PUT /api/v3/clinical/clients/2/administrations -> $status").findAll(AppDriver.backendLog()).count()

    /** The Compose nodes (merged, or each on its own) of the screen's own window. */
    private fun composeNodes(screen: Activity, merged: Boolean = true): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(v: android.view.View) {
            if (v is ViewRootForTest) out += v.semanticsOwner.getAllSemanticsNodes(merged)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(screen.window.decorView)
        return out
    }

    private fun texts(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    private fun click(node: SemanticsNode) =
        node.config[SemanticsActions.OnClick].action?.invoke()

    /** The MAR's date bar: its back arrow, then the day before's MAR. */
    private fun showPreviousDay(mar: Activity) {
        click(composeNodes(mar).first { it.config.getOrNull(SemanticsProperties.TestTag) == "DateNavigationBarBackButton" })
        AppDriver.waitForText(java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("EEE dd MMM")))
    }

    private val statuses = listOf("Given", "Not given", "Held")
    private val reasons = listOf("Asleep", "Nausea", "Custom Reason")

    /**
     * Picks [option] of [options] in the Compose drop-down of [form] that shows [shown] (its
     * placeholder or its value): a touch on the field opens its list; waits for the list to close.
     */
    private fun choose(form: Activity, shown: String, options: List<String>, option: String) {
        fun inside(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + inside(it) }
        fun open() = options.all { AppDriver.screenText(form).contains(it) }
        AppDriver.waitFor("the choices of $shown") {
            open() || run {
                val field = composeNodes(form, false).first { n ->
                    n.boundsInRoot.width > 0 && n.config.getOrNull(SemanticsProperties.EditableText)?.let { it.text == shown || inside(n).any { c -> texts(c) == shown } } == true
                }
                val compose = generateSequence(listOf(form.window.decorView)) { views -> views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                    .flatten().first { it is ViewRootForTest }
                val centre = field.boundsInRoot.center
                val time = android.os.SystemClock.uptimeMillis()
                for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                    compose.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, centre.x, centre.y, 0))
                }
                false
            }
        }
        AppDriver.tapCompose(form, option)
        AppDriver.waitFor(option) { !open() }
    }

    /** Taps the Compose text [text] (the whole text of a node) once a screen shows it. */
    private fun tapWhenShown(text: String) = AppDriver.waitFor(text) { runCatching { AppDriver.tapCompose(it, text) }.isSuccess }

    /**
     * The administer date (job 38): Metformin's "Administer" opens the date selection; yesterday's dose,
     * outside its planned events, asks its reason (the form keeps it until one is given; the stand-in
     * refuses one without), and yesterday's MAR then lists it with that reason.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun aDoseGivenOnAnotherDayAsksItsReasonAndThatDaysMarShowsIt() {
        val list = openMedications()
        AppDriver.openRowMenu(list, "Metformin (Glucophage) 500mg tablet")
        AppDriver.tap(AppDriver.waitForText("Administer"), "Administer")
        val dates = AppDriver.waitFor("the date selection") { it is RalsaVanActivity && AppDriver.screenText(it).contains("Select date") }
        val yesterday = java.time.LocalDate.now().minusDays(1)
        AppDriver.tapCompose(dates, java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.SHORT).format(java.time.LocalDate.now()))
        val picker = AppDriver.waitFor("the date picker") { org.robolectric.shadows.ShadowDialog.getLatestDialog() is android.app.DatePickerDialog }
            .let { org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog }
        picker.updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitForText(java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.SHORT).format(yesterday))
        AppDriver.tapCompose(dates, "Select date")
        val form = AppDriver.waitForText("Reason for unplanned administration*")
        val before = marSaves()
        choose(form, "Administration status", statuses, "Given")
        // Saved without its reason, the form keeps it: nothing is sent.
        AppDriver.tapCompose(form, "Save")
        AppDriver.type(form, "Enter the reason", "Missed at 18:00, given at bedtime")
        AppDriver.tapCompose(form, "Save")
        AppDriver.waitFor("the administration") { marSaves() == before + 1 }
        // Yesterday's MAR (the date bar) shows it among the day's completed doses, with its reason.
        AppDriver.waitFor("the date selection again") { it === dates && !AppDriver.screenText(it).contains("Reason for unplanned administration*") }
        (dates as RalsaVanActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.tap(AppDriver.waitForText("MAR"), "MAR")
        val mar = AppDriver.waitFor("the MAR") { it is RalsaVanActivity && it !== dates && AppDriver.screenText(it).contains("Metformin") }
        showPreviousDay(mar)
        AppDriver.tapCompose(mar, "Completed")
        AppDriver.waitForText("Missed at 18:00, given at bedtime")
    }

    /** An as-needed medication (PRN tab): its details show the prescribed reason; the record asks its own. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2400dp")
    fun anAsNeededDoseFromThePrnTabIsRecordedWithItsReasonAndMovesToCompleted() {
        val mar = openMar()
        AppDriver.tapCompose(mar, "PRN")
        tapWhenShown("Naproxen, 250 mg tablet, Oral, As needed")
        // The details of the dose: the prescribed reason, then the record form, which asks its own.
        AppDriver.waitFor("the PRN details") { AppDriver.screenText(it).contains("Back pain") && !AppDriver.screenText(it).contains("To do") }
        tapWhenShown("Administer")
        val form = AppDriver.waitForText("PRN reason*")
        val before = marSaves()
        choose(form, "Administration status", statuses, "Given")
        AppDriver.type(form, "Enter the reason", "Lower back pain on waking")
        AppDriver.tapCompose(form, "Save")
        AppDriver.waitFor("the administration") { marSaves() == before + 1 }
        // From the event's details back to the MAR, which reloads: today's completed doses show it.
        AppDriver.waitFor("the event's details") { !AppDriver.screenText(it).contains("Administered by*") }
        (mar as RalsaVanActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor("the MAR again") { AppDriver.screenText(it).contains("To do") }
        AppDriver.tapCompose(mar, "Completed")
        AppDriver.waitForText("Lower back pain on waking")
    }

    /**
     * Another day's MAR (the date bar): yesterday's completed Naproxen dose opens its details; its
     * status card opens the edit, where Held asks its reason before the update goes out.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun yesterdaysCompletedDoseShowsItsDetailsAndItsEditedStatusGoesToTheStandIn() {
        val mar = openMar()
        showPreviousDay(mar)
        AppDriver.tapCompose(mar, "Completed")
        tapWhenShown("PRN reason: Back pain after the walk")
        val details = AppDriver.waitFor("the details") { AppDriver.screenText(it).contains("Taken with water") && !AppDriver.screenText(it).contains("To do") }
        AppDriver.tapCompose(details, "Given")
        val form = AppDriver.waitForText("Update")
        val before = marSaves()
        choose(form, "Given", statuses, "Held")
        // Held needs its reason: the update keeps the form, nothing is sent.
        AppDriver.tapCompose(form, "Update")
        choose(form, "Reason", reasons, "Asleep")
        AppDriver.tapCompose(form, "Update")
        AppDriver.waitFor("the change") { marSaves() == before + 1 }
        // Back on the details, which show the new status and reason.
        AppDriver.waitFor("the details again") { !AppDriver.screenText(it).contains("Update") && AppDriver.screenText(it).contains("Held") && AppDriver.screenText(it).contains("Asleep") }
    }

    /**
     * Bulk review and record (noor's BULK_MED_ADMIN flag): yesterday's doses, missed by now, are checked on
     * the MAR, reviewed, and recorded together in one save.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2400dp")
    fun yesterdaysLateDosesAreReviewedAndRecordedTogether() {
        val mar = openMar(email = "noor@example.com")
        showPreviousDay(mar)
        AppDriver.waitFor("the late doses") { AppDriver.screenText(it).contains("This administration was missed.") }
        val nodes = composeNodes(mar)
        val cards = nodes.filter { texts(it).contains("Metformin") && it.config.getOrNull(SemanticsActions.OnClick) != null }.map { it.boundsInRoot }
        val boxes = nodes.filter { n -> n.config.getOrNull(SemanticsProperties.TestTag) == "summaryCardCheckBox" && cards.any { it.contains(n.boundsInRoot.center) } }
        assertTrue(boxes.size.toString(), boxes.size == 2)
        boxes.forEach(::click)
        // The MAR's button, once it counts the two.
        AppDriver.waitFor("two checked") { composeNodes(mar).any { n -> texts(n) == "2 Bulk document" } }
        click(composeNodes(mar).first { texts(it) == "2 Bulk document" })
        // The review lists the two with the client's allergies; its own button opens the record form for both.
        AppDriver.waitFor("the review") { AppDriver.screenText(it).contains("Client allergies") && !AppDriver.screenText(it).contains("To do") }
        AppDriver.tapCompose(mar, "Bulk document")
        val form = AppDriver.waitForText("Submit")
        val before = marSaves()
        choose(form, "Administration status", statuses, "Not given")
        choose(form, "Reason", reasons, "Nausea")
        AppDriver.tapCompose(form, "Submit")
        // One save of both (the stand-in checks each: its event, status, reason).
        AppDriver.waitFor("the administrations") { marSaves() == before + 1 }
        AppDriver.waitForText("Administration saved")
        // Both bulk screens are left: the MAR again, with its date bar.
        AppDriver.waitFor("the MAR again") { !AppDriver.screenText(it).contains("Client allergies") && composeNodes(mar).any { n -> n.config.getOrNull(SemanticsProperties.TestTag) == "DateNavigationBarBackButton" } }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun aV3MedicationsNewStatusGoesToTheStandInAndTheListShowsIt() {
        // Paracetamol, which no other test reads.
        val list = openMedications()
        val (form, status) = openStatusForm(list, "Paracetamol 500mg tablet")
        status.performClick()
        AppDriver.tap(AppDriver.waitForText("On hold"), "On hold")
        AppDriver.waitFor("the choice") { status.selectedItem.toString() == "On hold" }
        // The drop-down closed, the form's window has the focus again: the field takes the choice.
        status.dispatchWindowFocusChanged(true)
        AppDriver.tap(form, "Save")
        AppDriver.tap(AppDriver.waitForText("cannot be undone"), "OK")
        // The stand-in takes it (it refuses a status the medication may not move to).
        AppDriver.awaitUpload("POST /m/api/v3/clinical/clients/2/medications/83/change_status/on_hold -> 200 (user mia@example.com)")
        // The list reloads: Paracetamol's row shows its new status.
        AppDriver.waitFor("the row on hold") { row(it, "Paracetamol 500mg tablet")?.contains("On hold") == true }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun aV3MedicationsDiscrepancyGoesToTheStandIn() {
        val list = openMedications()
        AppDriver.openRowMenu(list, "Metformin (Glucophage) 500mg tablet")
        AppDriver.tap(AppDriver.waitForText("Edit discrepancy"), "Edit discrepancy")
        val form = AppDriver.waitForText("Discrepancy note")
        // The type's drop-down: the one that offers the tenant's discrepancy types.
        fun type() = AppDriver.spinners(form.window.decorView).firstOrNull { sp -> sp.adapter?.let { a -> (0 until a.count).any { a.getItem(it).toString() == "Dose differs" } } == true }
        AppDriver.waitFor("the type field") { type() != null }
        val type = type()!!
        type.performClick()
        AppDriver.tap(AppDriver.waitForText("Dose differs"), "Dose differs")
        AppDriver.waitFor("the choice") { type.selectedItem.toString() == "Dose differs" }
        type.dispatchWindowFocusChanged(true)
        AppDriver.typeInField(form, "Discrepancy note", "Takes 1000 mg at night")
        AppDriver.tap(form, "Save")
        AppDriver.awaitUpload("POST /m/api/v3/clinical/clients/2/medications/81/change_discrepancy -> 200 (user mia@example.com)")
    }

    /** The text of the medications list's row of [name]. */
    private fun row(screen: Activity, name: String): String? {
        val item = rowView(screen, name) ?: return null
        val out = StringBuilder()
        fun walk(v: android.view.View) {
            if (v is android.widget.TextView) out.append(v.text).append('\n')
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(item)
        return out.toString()
    }
}
