/*
 * Builds a drug-library autocomplete request with no label provider and feeds a two-row JSON array
 * to its parse method. It then checks the display names the request produces. Nothing is sent over
 * the network; only the parsing is exercised.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.model.PagedList
import app.serialization.SummaryRequestFactory
import app.text.util.AndroidStringResolver
import callback.ListCallback
import com.draderen.core.data.model.AutocompleteItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The drug library's search rows (a "meddbm_library" autocomplete, as ACSelectListAutocompleteActivity asks it, with no label provider). */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MedispanLibraryItemTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun withoutLabelsOrStrengthADrugIsNamedWithoutNull() {
        // A do-nothing callback: createRequest needs one, but the test reads parse's return value
        // directly.
        val callback = object : ListCallback<AutocompleteItem> {
            override fun onSuccess(result: PagedList<AutocompleteItem>) {}
            override fun error(exception: Throwable) {}
        }
        val request = SummaryRequestFactory(false, false, "meddbm_library", AndroidStringResolver(app)).createRequest(callback)
        // The first row has a brand and a strength and the second has neither, so the test covers
        // both naming paths.
        val json = """[{"name": "Atorvastatin", "brand_name": "Lipitor", "ingredient_strength": "20", "ingredient_strength_unit": "mg", "dosage": 1, "dosage_max": 1,
            "dosage_form": "tablet", "dosage_unit": "tablet", "route": "oral"},
            {"name": "Saline", "dosage": 1, "dosage_max": 1, "dosage_form": "solution", "route": "oral"}]"""
        val items = request.parse(json.toByteArray())
        // Atorvastatin gains its brand in parentheses and its strength value 20, without the unit
        // mg. Saline keeps its bare name, with no null text for the missing fields.
        assertEquals(listOf("Atorvastatin (Lipitor) 20", "Saline"), items.map { it.name })
    }
}
