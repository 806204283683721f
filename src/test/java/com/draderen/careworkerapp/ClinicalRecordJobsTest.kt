package com.draderen.careworkerapp

import android.app.Activity
import android.view.View
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionCreateActivity
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionMaintenanceCreateActivity
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionMaintenanceDetailActivity
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionMaintenanceListActivity
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundCareDetailActivity
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundTreatmentCreateActivity
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundTreatmentDetailActivity
import com.draderen.careworkerapp.controllers.patient.woundcare.ACWoundTreatmentListActivity
import com.draderen.careworkerapp.controllers.base.ACSelectListActivity
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationChangeStatusFormActivity
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationFormActivity
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity
import com.draderen.careworkerapp.views.widgets.text.ACAutoCompleteForm2TextView
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 37, 40 and 41 (a new v3 medication and its archive, infusion create and maintenance, wound
 * treatments), from the launcher against the backend stand-in, as the nurse of its data.json.
 */
@RunWith(AppTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClinicalRecordJobsTest {
    @Test
    fun aNewInfusionNeedsItsRequiredFieldsAndOnceCreatedIsListed() {
        AppDriver.openCareTile("Infusions")
        val list = AppDriver.waitForText("Right forearm")
        list.findViewById<View>(R.id.floating_add_button).performClick()
        val form = AppDriver.waitFor("the create form") { it is ACInfusionCreateActivity }
        AppDriver.formPick(form, "Device type *", "Peripheral")
        AppDriver.formPick(form, "Status *", "Active")
        AppDriver.formPick(form, "Route *", "IV")
        AppDriver.formPick(form, "Infusion method *", "Pump")
        AppDriver.formPick(form, "Pump type *", "IV pump")
        AppDriver.formInput(form, "Device size *").setText("20G")
        AppDriver.formPick(form, "PRN adapter *", "Yes")
        AppDriver.formInput(form, "Lumen *").setText("1")
        // Submitted without its location, the form says so and stays open.
        AppDriver.tap(form, "Submit")
        AppDriver.waitForText("Please fill in all required fields.")
        AppDriver.formInput(form, "Location *").setText("Left hand")
        AppDriver.tap(form, "Submit")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/infusion -> 201 (user mia@example.com)")
        AppDriver.waitFor("the new infusion in the list") { it === list && AppDriver.screenText(it).contains("Left hand") }
    }

    /** The maintenance records of the infusion at [location], from its detail's maintenance link. */
    private fun openMaintenances(location: String): Activity {
        AppDriver.openCareTile("Infusions")
        AppDriver.tap(AppDriver.waitForText(location), location)
        val detail = AppDriver.waitFor("the infusion") { it.findViewById<View>(R.id.infusion_maintenance_layout) != null }
        detail.findViewById<View>(R.id.infusion_maintenance_layout).performClick()
        return AppDriver.waitFor("the maintenance list") { it is ACInfusionMaintenanceListActivity && AppDriver.screenText(it).contains("Maintained by") }
    }

    @Test
    fun anInfusionsMaintenanceListOpensOneWithItsLumen() {
        val list = openMaintenances("Right forearm")
        val text = AppDriver.screenText(list)
        assertTrue(text, text.contains("Maintained by Ned Okafor") && text.contains("Maintained by Mia Patel"))
        AppDriver.tap(list, "Maintained by Ned Okafor")
        val detail = AppDriver.waitFor("the maintenance") { it is ACInfusionMaintenanceDetailActivity && AppDriver.screenText(it).contains("Gauze") }
        // Its lumen comes apart from the stand-in (lumen?infusion_maintenance_id=62).
        AppDriver.waitFor("its lumen") { it === detail && AppDriver.screenText(it).contains("Post-medication") }
    }

    @Test
    fun aRecordedMaintenanceNeedsItsRequiredFieldsAndGoesToTheStandIn() {
        val list = openMaintenances("Right forearm")
        list.findViewById<View>(R.id.maintenance_add_button).performClick()
        val form = AppDriver.waitFor("the maintenance form") { it is ACInfusionMaintenanceCreateActivity }
        AppDriver.tap(AppDriver.waitForText("Submit"), "Submit")
        AppDriver.waitForText("Please fill in all required fields.")
        AppDriver.formPick(form, "Reason for flush *", "Pre-medication")
        AppDriver.formPick(form, "Flushed with saline *", "Yes")
        AppDriver.formInput(form, "Saline amount *").setText("10")
        AppDriver.formPick(form, "Flushed with Hepalean *", "No")
        AppDriver.formPick(form, "Tubing changed *", "No")
        AppDriver.formPick(form, "Mode of delivery *", "Pump")
        AppDriver.formPick(form, "Battery changed *", "Yes")
        AppDriver.tap(form, "Submit")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/infusion/51/maintenance -> 201 (user mia@example.com)")
        AppDriver.waitFor("three records") { it === list && Regex("Maintained by").findAll(AppDriver.screenText(it)).count() == 3 }
    }

    /** The treatments of the wound [name], from its detail's treatments link, once they show [shown]. */
    private fun openTreatments(name: String, shown: String): Activity {
        AppDriver.openCareTile("Wounds")
        AppDriver.tap(AppDriver.waitForText(name), name)
        val detail = AppDriver.waitFor("the wound") { it is ACWoundCareDetailActivity }
        AppDriver.waitFor("its treatments link") { detail.findViewById<View>(R.id.wound_treatment_layout)?.hasOnClickListeners() == true }
        detail.findViewById<View>(R.id.wound_treatment_layout).performClick()
        return AppDriver.waitFor("the treatments") { it is ACWoundTreatmentListActivity && AppDriver.screenText(it).contains(shown) }
    }

    @Test
    fun aWoundsTreatmentsShowTheirHealingAndOneOpens() {
        val list = openTreatments("Left heel pressure ulcer", "38%")
        // The stand-in's healing since the first treatment: 6 cm² then 3.75 cm², 38% healed.
        val text = AppDriver.screenText(list)
        assertTrue(text, text.contains("38%"))
        AppDriver.tap(list, "38%")
        val detail = AppDriver.waitFor("the treatment") { it is ACWoundTreatmentDetailActivity && AppDriver.screenText(it).contains("Scant") }
        assertTrue(AppDriver.screenText(detail), AppDriver.screenText(detail).contains("Attached"))
    }

    @Test
    fun aRecordedTreatmentNeedsItsRequiredFieldsAndIsListed() {
        val list = openTreatments("Right shin skin tear", "Ned Okafor")
        list.findViewById<View>(R.id.wound_treatment_add_button).performClick()
        val form = AppDriver.waitFor("the treatment form") { it is ACWoundTreatmentCreateActivity }
        // Submitted empty, the form says so and stays open.
        AppDriver.tap(AppDriver.waitForText("Submit"), "Submit")
        AppDriver.waitForText("Please fill in all required fields.")
        AppDriver.formInput(form, "Length (cm) *").setText("4")
        AppDriver.formInput(form, "Width (cm) *").setText("1")
        AppDriver.formInput(form, "Depth (cm) *").setText("0.2")
        // The amount is asked once there is exudate.
        AppDriver.formPick(form, "Exudate", "Serous")
        AppDriver.formPick(form, "Amount *", "Small")
        AppDriver.formPick(form, "Red / pink hypergranulation *", "50")
        AppDriver.formPick(form, "Green / yellow *", "50")
        AppDriver.formPick(form, "Black eschar *", "0")
        AppDriver.formPick(form, "Margins *", "Regular")
        AppDriver.formPick(form, "Periwound *", "Healthy")
        AppDriver.formPick(form, "Pain *", "3")
        AppDriver.formPick(form, "Skin sensation *", "Intact")
        AppDriver.formPick(form, "Odour *", "Mild")
        AppDriver.tap(form, "Submit")
        AppDriver.awaitUpload("POST /m/api/v1/clinical/wound_care/42/treatment -> 201 (user mia@example.com)")
        // The list reloads with it: 4 cm² against the first treatment's 5 cm², 20% healed.
        AppDriver.waitFor("the new treatment") { it === list && AppDriver.screenText(it).contains("Mia Patel") && AppDriver.screenText(it).contains("20%") }
    }

    /** The medications page (mia's flags: the v3 profile), the drug library's agreement agreed where it is asked. */
    private fun openMedicationsAgreed(): Activity {
        AppDriver.openCareTile("Medications")
        val screen = AppDriver.waitFor("the medications") { it is MedicationUserAgreementActivity || AppDriver.screenText(it).contains("Lisinopril") }
        if (screen is MedicationUserAgreementActivity) AppDriver.tap(screen, "Agree")
        return AppDriver.waitFor("the list") { it !is MedicationUserAgreementActivity && AppDriver.screenText(it).contains("Lisinopril") }
    }

    /** Picks [option] in the form's drop-down that offers it; the form's window focus back hands the choice to the form. */
    private fun choose(form: Activity, option: String) {
        fun find() = AppDriver.spinners(form.window.decorView).firstOrNull { sp -> sp.adapter?.let { a -> (0 until a.count).any { a.getItem(it).toString() == option } } == true }
        AppDriver.waitFor(option) { find() != null }
        val spinner = find()!!
        spinner.performClick()
        AppDriver.tap(AppDriver.waitForText(option), option)
        AppDriver.waitFor("the choice") { spinner.selectedItem.toString() == option }
        spinner.dispatchWindowFocusChanged(true)
    }

    @Test
    @Config(qualifiers = "h2400dp")
    fun aNewV3MedicationAddedThroughTheLibraryGoesToTheStandInAndIsListed() {
        val list = openMedicationsAgreed()
        list.findViewById<View>(R.id.medication_add_button).performClick()
        val form = AppDriver.waitFor("the add form") { it is MedicationFormActivity && AppDriver.screenText(it).contains("Medication name") }
        // The chosen source shows under its field's name, and no spinner turns by the fields.
        fun top(text: String) = IntArray(2).also { AppDriver.views(form.window.decorView).first { v -> v is android.widget.TextView && v.isShown && v.text.toString() == text }.getLocationOnScreen(it) }[1]
        assertTrue(top("Custom Medication") > top("Source"))
        assertTrue(AppDriver.views(form.window.decorView).none { it is android.widget.ProgressBar && it.isShown })
        // The drug library's search (its term sent to the stand-in): a word no drug holds lists none,
        // "ator" Atorvastatin alone, whose pick fills the name, brand and strength.
        choose(form, "Drug library")
        // Typed in the search box and tapped (its click asks the stand-in); typed again while the form,
        // refreshed by the source's change, has cleared it.
        fun search() = AppDriver.views(form.window.decorView).filterIsInstance<ACAutoCompleteForm2TextView>().first()
        for ((term, found) in listOf("zzq" to emptyList(), "ator" to listOf("Atorvastatin (Lipitor) 20mg tablet"))) {
            AppDriver.waitFor(term) {
                search().run { if (text.toString() != term) { requestFocus(); setText(term); performClick() } }
                AppDriver.backendLog().contains("search?term=$term -> 200") && search().adapter?.let { a -> (0 until a.count).map { a.getItem(it).toString() } } == found
            }
        }
        AppDriver.tap(AppDriver.waitForText("Atorvastatin (Lipitor) 20mg tablet"), "Atorvastatin (Lipitor) 20mg tablet")
        // The chosen drug shows once, under its field's name.
        AppDriver.waitFor("the pick") { !search().isPopupShowing }
        assertEquals(1, AppDriver.views(form.window.decorView).count { it is android.widget.TextView && it.isShown && it.text.toString() == "Atorvastatin (Lipitor) 20mg tablet" })
        assertTrue(top("Atorvastatin (Lipitor) 20mg tablet") > top("Drug library search"))
        AppDriver.typeInField(form, "Dosage", "1")
        choose(form, "tablet")
        choose(form, "Active")
        choose(form, "Oral")
        choose(form, "Once daily")
        choose(form, "Assisted")
        AppDriver.tap(form, "Submit")
        // The app asks to confirm the new medication, then uploads it.
        AppDriver.tap(AppDriver.waitForText("Atorvastatin(Lipitor) 20mg", 10), "Save")
        AppDriver.awaitUpload("POST /m/api/v3/clinical/clients/2/medications -> 201 (user mia@example.com)")
        AppDriver.waitFor("the new medication in the list") { it === list && AppDriver.screenText(it).contains("Atorvastatin") }
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun anActiveMedicationsMenuOffersNoArchive() {
        // Only an ended medication (completed, discontinued, entered in error) may be archived.
        val list = openMedicationsAgreed()
        AppDriver.openRowMenu(list, "Lisinopril 10mg tablet")
        val menu = AppDriver.screenText(AppDriver.waitForText("Change medication status"))
        assertTrue(menu, !menu.contains("Archive"))
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun afterANewStatusAndADiscrepancyTheFilterShowsTheEndedMedicationsAndOneIsArchived() {
        val list = openMedicationsAgreed()
        // Each medication change that the stand-in takes reloads the list (Naproxen, discontinued, leaves it).
        fun loads() = AppDriver.backendLog().split("GET /m/api/v3/clinical/clients/2/medications?").size
        fun change(name: String, item: String, field: String, fill: (Activity) -> Unit, sent: String) {
            val before = loads()
            AppDriver.openRowMenu(list, name)
            AppDriver.tap(AppDriver.waitForText(item), item)
            val form = AppDriver.waitFor(item) { it !== list && AppDriver.screenText(it).contains(field) }
            fill(form)
            AppDriver.tap(form, "Save")
            if (item == "Change medication status") AppDriver.tap(AppDriver.waitForText("cannot be undone"), "OK")
            AppDriver.awaitUpload(sent)
            AppDriver.waitFor("the list again") { it === list && loads() > before && AppDriver.findText(it, "Lisinopril 10mg tablet") != null && AppDriver.findText(it, "Naproxen 250mg tablet") == null }
        }
        // Saved with its status unchanged: the stand-in refuses it (not a status it may move to), the app says so.
        AppDriver.openRowMenu(list, "Naproxen 250mg tablet")
        AppDriver.tap(AppDriver.waitForText("Change medication status"), "Change medication status")
        AppDriver.tap(AppDriver.waitFor("the status form") { it is MedicationChangeStatusFormActivity }, "Save")
        AppDriver.tap(AppDriver.waitForText("cannot be undone"), "OK")
        AppDriver.awaitUpload("POST /m/api/v3/clinical/clients/2/medications/87/change_status/active -> 422 (user mia@example.com)")
        AppDriver.waitFor("the app's message") { it === list && org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.contains("422") == true }
        change("Naproxen 250mg tablet", "Change medication status", "Reason", { choose(it, "Discontinued"); AppDriver.typeInField(it, "Reason", "Stomach upset") },
            "POST /m/api/v3/clinical/clients/2/medications/87/change_status/discontinued -> 200 (user mia@example.com)")
        change("Lisinopril 10mg tablet", "Edit discrepancy", "Discrepancy note", { choose(it, "Not taking") },
            "POST /m/api/v3/clinical/clients/2/medications/82/change_discrepancy -> 200 (user mia@example.com)")
        // Lisinopril's detail in the hub shows its discrepancy; back on the list (its view made again), the filter opens.
        AppDriver.tap(list, "Lisinopril 10mg tablet")
        AppDriver.waitFor("the detail") { AppDriver.screenText(it).contains("Not taking") }
        (list as androidx.appcompat.app.AppCompatActivity).onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor("the list back") { it === list && AppDriver.findText(it, "Lisinopril 10mg tablet") != null && !AppDriver.screenText(it).contains("Not taking") }
        list.findViewById<View>(R.id.filter_button).performClick()
        val filter = AppDriver.waitFor("the filter") { it is ACGenericForm2Activity && AppDriver.screenText(it).contains("Status") }
        // The status list (the active ones are chosen): Completed and Discontinued as well.
        val status = AppDriver.findText(filter, "Status")!!
        val time = android.os.SystemClock.uptimeMillis()
        val field = generateSequence(status as View) { it.parent as? View }.first { it is com.draderen.careworkerapp.views.form.fields.list.ACForm2MultiSelectView }
        // A finger lifted on the field's frame (its touch listener is the field).
        (field as View.OnTouchListener).onTouch(field, android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        val options = AppDriver.waitFor("the statuses") { it is ACSelectListActivity && AppDriver.screenText(it).contains("Completed") }
        AppDriver.tap(options, "Completed")
        AppDriver.tap(options, "Discontinued")
        options.findViewById<View>(R.id.list_done_button).performClick()
        AppDriver.waitFor("the filter again") { it === filter && AppDriver.screenText(it).contains("Discontinued") }
        AppDriver.tap(filter, "Apply")
        // The list reloads with the discontinued Naproxen and the completed Amoxicillin, whose menu offers Archive.
        AppDriver.waitFor("Naproxen again") { it === list && AppDriver.findText(it, "Naproxen 250mg tablet") != null }
        AppDriver.openRowMenu(list, "Amoxicillin 250mg tablet")
        AppDriver.tap(AppDriver.waitForText("Archive"), "Archive")
        AppDriver.tap(AppDriver.waitForText("OK"), "OK")
        AppDriver.awaitUpload("POST /m/api/v3/clinical/clients/2/medications/84/archive -> 200 (user mia@example.com)")
    }
}
