/*
 * Parses a non-paged submission payload through DecodeResult into a flat array. When a field map
 * exists, applyFieldDefinitions is run on each submission first, and any exception is rethrown as
 * HttpSerializeException.
 */
package app.form.remote

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpSerializeException
import ixrorix.ExposedField
import net.rentarex.StringDeserializer

class SubmissionArrayDeserializer(private val fieldMap: HashMap<String, ACForm2Field>?) : StringDeserializer<Array<ACForm2Submission>?> {
    private var mapper = FormSubmissionParser(fieldMap)
    private var serializer: ACJsonSerializer

    init {
        val serializer = ACJsonSerializer()
        serializer.excludeAnnotation(ExposedField::class.java)
        this.serializer = serializer
    }

    @Throws(HttpSerializeException::class)
    override fun deserialize(json: String): Array<ACForm2Submission>? {
            return try {
                val payledResult = serializer.fromJson(json, DecodeResult::class.java)
                // items is flattened into a single sequence, so nested groups [a, b] and [c]
                // become [a, b, c]. If the payload or its items are null, the result is an empty
                // array.
                payledResult?.items?.flatten()?.map { submission ->
                    val fields = fieldMap
                    fields?.let {
                        // The array holds the submission objects as parsed; the call's return
                        // value is not what gets stored.
                        mapper.applyFieldDefinitions(submission, it)
                    }
                    submission
                }?.toTypedArray() ?: emptyArray()
            } catch (e: Exception) {
                throw HttpSerializeException(e)
            }
    }
}
