/*
 * Chooses the request handler for an autocomplete response from two flags and a type string. With
 * library set, known types get a WrappedSummaryDeserializer that reads a paged wrapper, and any
 * other type gets a plain CachedArrayRequest. Without library, known types get a
 * ListSummaryDeserializer over a bare array, and any other type gets a plain ArrayRequest. Every
 * handler then receives the same string parser, chosen by raw. SummaryRequest.load calls
 * createRequest once per load with its callback.
 */
package app.serialization

import app.forms.FormSchemaField
import app.net.json.JsonDeserializer2
import app.text.util.AndroidStringResolver
import callback.ListCallback
import clinical.LabelProvider
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraryItem
import com.draderen.careworkerapp.data_legacy.model.medication.MedispanLibraryItem
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare
import com.draderen.core.data.model.AutocompleteItem
import httprequest.ArrayRequest
import httprequest.CachedArrayRequest
import net.rentarex.StringDeserializer

/**
 * Creates a request handler which will deserialize a request based on the type required.
 */
class SummaryRequestFactory(

    private var library: Boolean = false,

    private var raw: Boolean = false,

    private var type: String? = null,

    private var matcher: AndroidStringResolver,

    private val context: LabelProvider? = null
) {

    /**
     * The type is matched by exact string, and a null type falls through to the else branch of
     * whichever set applies.
     */
    fun createRequest(callback: ListCallback<AutocompleteItem>): ArrayRequest<AutocompleteItem> {
        val handler: ArrayRequest<AutocompleteItem>

        // Only "meddbm_library" and "medication_library" appear in both sets; for those, library
        // decides between a paged wrapper and a bare array. "wound_care", "infusion" and
        // "medication" are mapped only here. So library=false with "infusion" yields a plain
        // ArrayRequest of AutocompleteItem.
        if (library) {
            handler = when (type) {
                "meddbm_library" -> {
                    WrappedSummaryDeserializer(
                            matcher,
                            Array<MedispanLibraryItem>::class.java,
                            context,
                            callback
                    )
                }
                "wound_care" -> {
                    WrappedSummaryDeserializer(matcher, Array<ACWoundCare>::class.java, context, callback)
                }
                "medication_library" -> {
                    WrappedSummaryDeserializer(
                            matcher,
                            Array<MedicationLibraryItem>::class.java,
                            context,
                            callback
                    )
                }
                "infusion" -> {
                    WrappedSummaryDeserializer(matcher, Array<ACInfusion>::class.java, context, callback)
                }
                "medication" -> {
                    WrappedSummaryDeserializer(matcher, Array<ACMedication>::class.java, context, callback)
                }
                else -> CachedArrayRequest(
                            Array<AutocompleteItem>::class.java,
                            callback
                    )
            }
        }else {
            // "form_summary" and "vitals" are mapped only in this set. So library=true with
            // "vitals" yields a CachedArrayRequest of raw AutocompleteItem rather than
            // ValueSummary elements.
            handler = when (type) {
                "form_summary" -> ListSummaryDeserializer(
                        matcher,
                        Array<FormSchemaField>::class.java,
                        context,
                        callback
                )
                "meddbm_library" -> ListSummaryDeserializer(
                        matcher,
                        Array<MedispanLibraryItem>::class.java,
                        context,
                        callback
                )
                "vitals" -> ListSummaryDeserializer(
                        matcher,
                        Array<ValueSummary>::class.java,
                        context,
                        callback
                )
                "medication_library" -> ListSummaryDeserializer(matcher, Array<MedicationLibraryItem>::class.java, context, callback)

                else -> ArrayRequest(Array<AutocompleteItem>::class.java, callback)
            }
        }

        // The parser is attached after construction, so every branch, including the default ones,
        // gets the parser picked by raw.
        return handler.also { request ->
            request.setDeserializer(createParser())
        }
    }

    /**
     * When raw is set, StringArrayParser is used; otherwise the response is decoded as a JSON
     * array of AutocompleteItem. Generic arguments are erased, so the casts check only the raw
     * deserializer class at runtime.
     */
    fun createParser(): StringDeserializer<Array<AutocompleteItem>> {
        return if (raw) {
            StringArrayParser() as StringDeserializer<Array<AutocompleteItem>>
        } else {
            JsonDeserializer2<Array<AutocompleteItem>>(
                    Array<AutocompleteItem>::class.java
            ) as StringDeserializer<Array<AutocompleteItem>>
        }
    }

    companion object {
    }
}
