/*
 * Replaces the values of chosen JSON keys with the string ***. It parses the text with Gson into a
 * tree, walks every object and array recursively, and serialises the tree again. Keys match by
 * exact, case-sensitive name at any depth. The default set covers identifiers, contact details and
 * coordinates.
 */
package privacy

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Masks the values of the given keys, at any depth, in a JSON string.
 */
@Instrumented
class JsonRedactor(
    private val keys: Set<String> = sensitiveKeys
) : JsonFormatter {

    companion object {
        /**
         * This set is used when no keys are given. A key such as client hides its whole nested
         * object, not only plain values.
         */
        private val sensitiveKeys = hashSetOf(
            "email",
            "id",
            "uuid",
            "name",
            "full_name",
            "address",
            "address_details",
            "city",
            "state",
            "zip",
            "country",
            "gender",
            "birthday",
            "phone",
            "phone_main",
            "profile_photo_url",
            "client",
            "client_address",
            "client_phone_number",
            "client_name",
            "employee_name",
            "facility_id",
            "work_session_id",
            "visit_id",
            "service_code",
            "visit_number",
            "administer_user_id",
            "create_user_id",
            "update_user_id",
            "medication_id",
            "service_id",
            "employee_id",
            "client_id",
            "event_id",
            "account_id",
            "form_id",
            "draft_submission_id",
            "schema_id",
            "work_session_uuid",
            "lat",
            "lng",
            "expected_lat",
            "expected_lng"
        )
    }

    private fun redactElement(element: JsonElement, keys: Set<String>) {
        if (element.isJsonObject) {
            val obj = element.asJsonObject
            for ((key, value) in obj.entrySet()) {
                if (keys.contains(key)) {
                    // The matched value is replaced whole and never descended into, so
                    // {"a":{"id":7,"n":[{"lat":1}]}} becomes
                    // {"a":{"id":"***","n":[{"lat":"***"}]}}.
                    obj.addProperty(key, "***")
                } else {
                    redactElement(value, keys)
                }
            }
        } else if (element.isJsonArray) {
            val arr = element.asJsonArray
            for (elem in arr) {
                redactElement(elem, keys)
            }
        }
        // Primitives and nulls need no action
    }


    override fun redact(json: String?): String? {
        if (json.isNullOrEmpty()) return json
        val gson = Gson()
        // Malformed input makes Gson throw here; the original text is not returned.
        val root = gson.fromJson(json, JsonElement::class.java)
        redactElement(root, keys)
        return gson.toJson(root)
    }

}
