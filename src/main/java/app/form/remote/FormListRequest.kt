/*
 * Builds and sends form-definition requests. The init block sets default filters, the setters
 * record more filter values with putCache, and load, getForm and getFormFields each issue a GET
 * whose response reaches the caller's callback. load and getForm pass the shared params, so
 * filters set beforehand go with them. getFormFields sends only its own pagination map. load
 * always caches through a legacy database request, while getForm uses one only in offline mode.
 */
package app.form.remote

import app.forms2.Form2Editor
import app.http.PagedRequest
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import httprequest.CachedArrayRequest
import httprequest.GenericRequest
import callback.ListCallback
import callback.ResultCallback

open class FormListRequest(context: RequestContext, params: Any?, offline: Boolean) :
    PagedRequest<ACForm2, Int>(context, params, offline), Form2Editor {

    /**
     * Defaults offline to false, so getForm then builds no local database proxy.
     */
    constructor(context: RequestContext, params: Any?) : this(context, params, false)

    // Initialised before the init block, which reads it
    val isFlowsheetsEnabled: Boolean by lazy { isEnabled(FeatureFlag2.FLOWSHEETS) }

    init {
        // Every instance starts by excluding the oasis type and asking only for the latest active
        // version of each form.
        setExcludeType("oasis")
        setShowLatestActiveVersionOnly(true)
        // The extended subform schema key is written only when the flowsheets flag is on at
        // construction time.
        if (isFlowsheetsEnabled) {
            setExtendedSubformSchema(true)
        }
    }

    override fun loadById(id: Int?, callback: ResultCallback<ACForm2>?) {
        // The id is cast to Number before conversion, so a null id throws here and no request is
        // sent.
        getForm((id as Number).toInt(), callback)
    }

    open fun getForm(formId: Int, callback: ResultCallback<ACForm2>?) {
        // With offline mode on, the GenericRequest gets a legacy database proxy for ACForm2;
        // otherwise it gets null.
        val dbProxy = if (isOfflineEnabled) newLegacyDbRequest(ACForm2::class.java) else null
        val request = GenericRequest(ACForm2::class.java, dbProxy, callback)
        getRequest("m/api/v1/tasks/forms20/forms/$formId", params, request)
    }

    fun getFormFields(formId: Int, callback: ListCallback<ACForm2Field>?) {
        // Bypasses params, so filters set through the setters do not apply to the field list,
        // which is requested unpaginated.
        getAuthorizedArrayRequest(
            Array<ACForm2Field>::class.java,
            "m/api/v1/tasks/forms20/forms/$formId/task_fields",
            mapOf("pagination" to false),
            callback
        )
    }

    override fun load(callback: ListCallback<ACForm2>?) {
        // Unlike getForm, the database request is attached whatever the offline setting is.
        val request = CachedArrayRequest(Array<ACForm2>::class.java, newLegacyDbRequest(ACForm2::class.java), callback)
        getRequest("m/api/v1/tasks/forms20/forms", params, request)
    }

    /**
     * Does nothing, so values recorded by the setters are not reset here.
     */
    override fun clear() {
    }

    fun setExcludeType(formType: String): Form2Editor {
        putCache("exclude_type", formType)
        return this
    }

    /**
     * The flag is stored under display_report, a key unrelated to the method name.
     */
    override fun setRequired(flag: Boolean?): Form2Editor {
        putCache("display_report", flag)
        return this
    }

    /**
     * The flag is stored under with_fields.
     */
    override fun setEnabled(flag: Boolean?): Form2Editor {
        putCache("with_fields", flag)
        return this
    }

    override fun setName(name: String?): Form2Editor {
        putCache("name", name)
        return this
    }

    /**
     * The label is stored under the array-style key status[].
     */
    override fun setLabel(label: String?): Form2Editor {
        putCache("status[]", label)
        return this
    }

    override fun setFieldIds(formIds: Collection<Int>): Form2Editor {
        putCache("ids", formIds)
        return this
    }

    fun setExtendedSubformSchema(extendedSubform: Boolean): Form2Editor {
        putCache("extended_subform_schema", extendedSubform)
        return this
    }

    fun setShowLatestActiveVersionOnly(flag: Boolean): Form2Editor {
        putCache("show_latest_active_version_only", flag)
        return this
    }

    companion object
}
