/*
 * Presents a form field that shows a hyperlink instead of collecting input. All the standard field
 * behaviour comes from ACForm2FieldPresenter; this class only stops the field from counting as
 * required and reads the link label from the field's settings.
 */
package form.hyperlink

import com.draderen.careworkerapp.controllers.form.ACForm2FieldPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingHyperlink
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import app.text.util.AndroidStringResolver

/**
 * All constructor arguments are passed unchanged to the base presenter, with the validator and the
 * router given by name.
 */
class HyperlinkFieldPresenter(view: IACForm2FieldContract.View<String, IACForm2SubmissionFieldValue>?, field: ACForm2Field, form2Manager: IACForm2Manager, keyStringMatcher: AndroidStringResolver, validator: IACForm2FieldValidator?, router: IACForm2Contract.Router?) : ACForm2FieldPresenter<String, IACForm2SubmissionFieldValue>(view, field, form2Manager, keyStringMatcher, validator = validator, router = router), IACForm2FieldContract.Presenter {
    /**
     * Hyperlink fields hold no value, so they are never required.
     */
    override fun isRequiredField(): Boolean {
        return false
    }

    /**
     * Cast on every read, so a field whose settings are not ACSettingHyperlink throws a
     * ClassCastException here.
     */
    val hyperlinkSettings: ACSettingHyperlink
        get() = this.field.fieldSetting as ACSettingHyperlink
    /**
     * Null when the settings carry no link label.
     */
    val linkLabel: String?
        get() = hyperlinkSettings.link_label
}
