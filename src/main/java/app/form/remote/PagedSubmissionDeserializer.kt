/*
 * Turns a paged JSON envelope into a DataPage of submissions. Each item is parsed by an
 * ACJsonSerializer set to exclude ExposedField-annotated members. When a field map was given, the
 * item is then passed through FormSubmissionParser.applyFieldDefinitions. Any failure along the
 * way is rethrown as HttpSerializeException.
 */
package app.form.remote

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.model.DataPage
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpSerializeException
import com.newrelic.agent.android.instrumentation.Instrumented
import ixrorix.ExposedField
import app.net.json.ArrayJsonDeserializer
import org.json.JSONObject

@Instrumented
class PagedSubmissionDeserializer(private val fieldMap: HashMap<String, ACForm2Field>?) :
    ArrayJsonDeserializer<ACForm2Submission?>(Array<ACForm2Submission?>::class.java) {
    private var mapper = FormSubmissionParser(fieldMap)
    private var serializer = ACJsonSerializer().apply { excludeAnnotation(ExposedField::class.java) }

    @Throws(HttpSerializeException::class)
    override fun deserialize(json: String): DataPage<Array<ACForm2Submission?>?>? {
        return try {
            val obj = JSONObject(json)
            // count, page, total_pages and items are all required, and a missing key throws a
            // JSONException that gets wrapped below.
            val total = obj.getInt("count")
            val page = obj.getInt("page")
            val pages = obj.getInt("total_pages")
            val items = obj.getJSONArray("items")
            val output: MutableList<ACForm2Submission?> = ArrayList()
            for (i in 0 until items.length()) {
                // Each item is turned back into a string so the shared serializer can parse it
                // into an ACForm2Submission.
                val result = serializer.fromJson(items.getJSONObject(i).toString(), ACForm2Submission::class.java)
                // A null parse result is dropped. For example, three items with one null yield two
                // entries, while total still reports the envelope's count.
                result?.let {
                    if (fieldMap == null) {
                        output.add(it)
                    } else {
                        // What applyFieldDefinitions returns is what gets stored, not the freshly
                        // parsed object.
                        output.add(mapper.applyFieldDefinitions(it, fieldMap))
                    }
                }
            }
            DataPage(output.toTypedArray(), total, page, pages)
        } catch (e: Exception) {
            throw HttpSerializeException(e)
        }
    }
}
