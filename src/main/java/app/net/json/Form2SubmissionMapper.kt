/*
 * Turns a form2 submission's fields into a key-to-value map, then into typed objects by writing
 * that map as JSON with ACJsonSerializer and reading it back. The preview map feeds toJsonString
 * and submissionToObject, while the comparison map feeds comparisonToObject and
 * populateFromSubmission. In both maps, fields without a key are dropped, a later field with the
 * same key overwrites an earlier one, and caller overrides are applied last so they replace any
 * field value.
 */
package app.net.json

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.ACJsonSerializeException
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.core.data.serializers.ObjectMerger
import com.draderen.core.data.validation.ACDataValidationException
import org.json.JSONException

/**
 * Maps the fields of a form2 submission to flat key/value maps, to JSON,
 * and from there into typed objects.
 */
class Form2SubmissionMapper {
    /**
     * One serializer instance is shared by every method, both for writing and for reading JSON.
     */
    private var gson = ACJsonSerializer()

    /** Field key -> preview or serialized value, plus overrides. */
    @Throws(JSONException::class)
    fun buildPreviewMap(
        submission: ACForm2Submission,
        overrides: Map<String, Any?>? = null,
    ): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        // Only the infusion_fluid field contributes its preview value, while every other field
        // contributes its serialized value; keys stay untrimmed here, unlike in
        // buildComparisonMap.
        submission.fields?.filter { it.fieldKey != null }?.forEach { sf ->
            val value = if (sf.fieldKey == "infusion_fluid") sf.previewValue else sf.serializedValue
            // The filter above guarantees a non-null key at this point.
            map[sf.fieldKey!!] = value
        }
        overrides?.let { map.putAll(it) }
        return map
    }

    /** Trimmed field key -> comparison value, plus overrides. */
    @Throws(JSONException::class)
    fun buildComparisonMap(
        submission: ACForm2Submission,
        overrides: Map<String, Any?>? = null,
    ): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        // Trimming merges keys that differ only by surrounding whitespace, such as "dose " and
        // "dose", and the later field wins.
        submission.fields?.filter { it.fieldKey != null }?.forEach { sf ->
            map[sf.fieldKey!!.trim()] = sf.comparisonValue
        }
        overrides?.let { map.putAll(it) }
        return map
    }

    /**
     * Serializes the preview map, not the comparison map, so submissionToObject works from preview
     * and serialized values.
     */
    @Throws(JSONException::class)
    fun toJsonString(
        submission: ACForm2Submission,
        overrides: Map<String, Any?>? = null,
    ): String {
        val map = buildPreviewMap(submission, overrides)
        return gson.toJson(map)
    }

    /** Parses the preview map of the submission into a typed object. */
    @Throws(ACDataValidationException::class, ACJsonSerializeException::class)
    fun <T : Any> submissionToObject(
        submission: ACForm2Submission,
        clazz: Class<T>,
        overrides: Map<String, Any?>? = null,
    ): T {
        val json = toJsonString(submission, overrides)
        // The map reaches clazz only through the JSON text, so the serializer's naming and type
        // rules decide which keys land in which properties.
        return gson.fromJson(json, clazz)
    }

    @Throws(ACDataValidationException::class, ACJsonSerializeException::class)
    fun <T : Any> comparisonToObject(
        submission: ACForm2Submission,
        clazz: Class<T>,
        overrides: Map<String, Any?>? = null,
    ): T {
        // The same round trip as submissionToObject, but over trimmed keys and comparison values.
        val json = gson.toJson(buildComparisonMap(submission, overrides))
        return gson.fromJson(json, clazz)
    }

    /** Merges the submission's comparison values onto an existing typed object. */
    @Throws(
        ACJsonSerializeException::class,
        ACDataValidationException::class,
        IllegalArgumentException::class,
        IllegalAccessException::class,
    )
    fun <T : Any> populateFromSubmission(
        submission: ACForm2Submission,
        clazz: Class<T>,
        copyTo: T,
        overrides: Map<String, Any?>? = null,
    ): T {
        val updatedMap = buildComparisonMap(submission, overrides)
        val json = gson.toJson(updatedMap)
        // A new ObjectMerger is built from clazz on each call, and the method returns whatever
        // mergeFromJson gives back for copyTo.
        return ObjectMerger(clazz).mergeFromJson(json, copyTo)
    }

}
