/*
 * Turns a response holding a bare JSON array into autocomplete items. The bytes are decoded as an
 * array of the given SummarySource subtype, and each element is mapped to an AutocompleteItem
 * through its summary methods. The resolver and label provider are passed only to summaryName.
 */
package app.serialization

import app.net.json.JsonDeserializer2
import app.text.util.AndroidStringResolver
import callback.ListCallback
import clinical.LabelProvider
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.httpclient.exception.HttpSerializeException
import httprequest.ArrayRequest

class ListSummaryDeserializer<T : SummarySource>(

    private val matcher: AndroidStringResolver,

    private val arrayType: Class<Array<T>>,

    private val context: LabelProvider?,

    summaryCallback: ListCallback<AutocompleteItem>

) : ArrayRequest<AutocompleteItem>(Array<AutocompleteItem>::class.java, summaryCallback) {

    @Throws(HttpSerializeException::class)
    override fun deserializeBytes(bytes: ByteArray?): Array<AutocompleteItem> {
        val deserializer = JsonDeserializer2(arrayType)

        // Null bytes throw here. Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val summaries = deserializer.deserialize(String(bytes!!))

        // A null decode result gives an empty array. Every item gets the fixed id -1, and extras
        // are filled only for elements that implement ExtrasProvider.
        return summaries?.map {
            AutocompleteItem(
                    -1,
                    identifier = it.summaryIdentifier(),
                    name = it.summaryName(matcher, context),
                    description = it.summaryDesc(),
                    type = it.summaryType(),
                    data = it.summaryExtras(),
                    extras = if (it is ExtrasProvider) { it.extras() } else { null }
            )
        }?.toTypedArray() ?: arrayOf()
    }
}
