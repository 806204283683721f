/*
 * Deserializes a score formula map after rewriting whole numbers that end in .0 in the JSON text
 * as plain integers. It then hands the rewritten tree back to Gson's context for the declared
 * type.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Type

class ACSettingScoreExpandedFormulaAdapter : JsonDeserializer<Map<String, Any>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, Any>? {
        if (json == null) return null
        // Take integers coming like 15.0 and deserialize them as 15
        val jsonAsStringTransformed = json.toString().replace(Regex("""\b(\d+)\.0\b"""), "$1")
        val jsonAsElement = JsonParser.parseString(jsonAsStringTransformed)
        // A null context yields null, just as null json does above.
        return context?.deserialize(jsonAsElement, typeOfT)
    }

}
