/*
 * Like ListSummaryDeserializer, but it reads a DataPage wrapper whose items array holds
 * SummarySource elements, and it extends CachedArrayRequest. Each decode stores the whole page in
 * lastResponse before mapping the items to AutocompleteItems. Unlike the list version, it does not
 * fill the extras.
 */
package app.serialization

import app.net.json.ArrayJsonDeserializer
import app.text.util.AndroidStringResolver
import callback.ListCallback
import clinical.LabelProvider
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.DataPage
import com.draderen.httpclient.exception.HttpSerializeException
import httprequest.CachedArrayRequest

class WrappedSummaryDeserializer<T : SummarySource>(

    private val matcher: AndroidStringResolver,

    private val arrayType: Class<Array<T>>,

    private val context: LabelProvider?,

    summaryCallback: ListCallback<AutocompleteItem>

) : CachedArrayRequest<AutocompleteItem>(Array<AutocompleteItem>::class.java, summaryCallback) {

    /**
     * Overwritten by every deserializeBytes call, including with null when decoding yields
     * nothing.
     */
    private var lastResponse: DataPage<Array<T>>? = null

    @Throws(HttpSerializeException::class)
    public override fun deserializeBytes(bytes: ByteArray?): Array<AutocompleteItem> {
        val deserializer = ArrayJsonDeserializer(arrayType)

        val response: DataPage<Array<T>>? = deserializer.deserialize(String(bytes!!))
        lastResponse = response

        // A null page or null items gives an empty array. Every item gets the fixed id -1, and
        // extras are left at their default even when an element implements ExtrasProvider.
        return response?.items?.map {
            AutocompleteItem(
                    -1,
                    identifier = it.summaryIdentifier(),
                    name = it.summaryName(matcher, context),
                    description = it.summaryDesc(),
                    type = it.summaryType(),
                    data = it.summaryExtras()
            )
        }?.toTypedArray() ?: arrayOf()
    }
}
