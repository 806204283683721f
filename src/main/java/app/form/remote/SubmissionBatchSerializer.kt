/*
 * Converts form submission bundles to and from JSON. deserialize parses a whole bundle. serialize
 * writes the parent either in full or as a bare draft id, followed by every subform serialized
 * through FormSubmissionParser.
 */
package app.form.remote

import app.formupload.FormSubmissionBundle
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpSerializeException
import com.newrelic.agent.android.instrumentation.Instrumented
import net.rentarex.StringDeserializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class SubmissionBatchSerializer : StringDeserializer<FormSubmissionBundle> {
    private val mapper = FormSubmissionParser()

    @Throws(HttpSerializeException::class)
    override fun deserialize(data: String?): FormSubmissionBundle {
        // A null parse result fails at the !! with a NullPointerException rather than an
        // HttpSerializeException.
        return ACJsonSerializer().fromJson(data, FormSubmissionBundle::class.java)!!
    }

    @Throws(HttpSerializeException::class)
    fun serialize(data: FormSubmissionBundle): String {
        return try {
            val json = JSONObject()
            val parent = data.submission
            val subforms = data.subformSubmissions

            // When every subform already has an id, the whole parent model is sent;
            // otherwise a draft parent is referenced by its id only
            val allHaveIds =
                !subforms.any { it.id == null  }

            // Example: with draftSubmissionId 42 and one subform lacking an id, only
            // parent_submission_id 42 is sent. If every subform has an id, the full parent goes
            // out with id 42.
            if (parent.draftSubmissionId == null || allHaveIds) {
                // This changes the caller's parent object. When there is no draft id, its id
                // becomes null.
                parent.id = parent.draftSubmissionId
                val parentJson = mapper.serialize(parent)
                json.put("parent_submission", JSONObject(parentJson))
            } else {
                json.put("parent_submission_id", parent.draftSubmissionId)
            }

            // Create the subform collection
            val array = JSONArray()
            subforms
                .map { mapper.serialize(it) }
                .forEach {  array.put(JSONObject(it))  }
            json.put("subform_submissions", array)
            json.toString()
        } catch (e: JSONException){
            throw HttpSerializeException(e)
        }
    }
}
