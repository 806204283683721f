/*
 * Serializable Gson model for one app: its uuid, its English and French names, label metadata
 * keyed by string, and a list of modules. The features and acls fields stay raw JsonElements
 * because each may be a JSON primitive or an object. The computed properties below expose
 * whichever shape is present and return null for any other shape, so callers choose the accessor
 * for the shape they expect.
 */
package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.Serializable
import java.util.HashMap

@Instrumented
data class ACVelnonorApps (
    @SerializedName(ACLS)
    val acls:JsonElement?,
    @SerializedName(FEATURES)
    val features:JsonElement?,
    @SerializedName(META)
    val meta:HashMap<String, ACVelnonorLabels>,
    @SerializedName(MODULES)
    val modules:List<ACVelnonorModule>,
    @SerializedName(APP_UUID)
    val appUuid:String,
    @SerializedName(APP_NAME_EN)
    val appNameEn:String,
    @SerializedName(APP_NAME_FR)
    val appNameFr:String
) : Serializable {
  companion object{
    const val APP_UUID = "uuid"
    /**
     * Names arrive under "en" and "fr", not "name_en" as in ACVelnonorAppArray.
     */
    const val APP_NAME_EN = "en"
    const val APP_NAME_FR = "fr"
    const val MODULES = "modules"
    const val FEATURES = "features"
    const val ACLS = "acls"
    const val META = "meta"
  }

    /**
     * Returns a value only when features is a JSON primitive; an object, an array or JSON null
     * gives null.
     */
    val featuresAsString: String?
        get() = if(null != features && features.isJsonPrimitive) {
            features.asString
        }
        else {
            null
        }

    /**
     * Parses the object again with a new Gson into a raw Map; Gson reads numbers as Double, so
     * {"a":1} gives a = 1.0.
     */
    val featuresAsMap: Map<String, Any>?
        get() = if(null != features && features.isJsonObject) {
            val featuresJson = GsonInstrumentation.fromJson(Gson(), features, (Map::class.java))
            @Suppress("UNCHECKED_CAST")
            (featuresJson as Map<String, Any>)
        }
        else {
            null
        }

    val aclsAsString: String?
        get() = if(null != acls && acls.isJsonPrimitive) {
            acls.asString
        }
        else {
            null
        }

    val aclsAsMap: Map<String, Any>?
        get() = if(null != acls && acls.isJsonObject) {
            val aclsJson = GsonInstrumentation.fromJson(Gson(), acls, (Map::class.java))
            @Suppress("UNCHECKED_CAST")
            (aclsJson as Map<String, Any>)
        }
        else {
            null
        }

    /**
     * Returns acls unchanged, whatever its shape.
     */
    val aclsOrg: JsonElement?
        get() = acls
}
