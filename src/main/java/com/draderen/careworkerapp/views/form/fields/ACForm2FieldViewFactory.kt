/*
 * Builds and binds the view for each form field. createFieldView first picks a view class from the
 * field's view type through createViewForType. bindFieldView then pairs that view with a matching
 * presenter, built from the shared form manager, string resolver, listener, validator and router,
 * and passes both to the view's setField together with the field state. Feature flags on the form
 * manager decide whether subform, medication, score and wound-healing fields get their own view or
 * fall back to an information view. During binding, a field whose entity definition is a simple
 * field is rewritten in place to take over its first inner field's type and settings.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context

import com.draderen.careworkerapp.controllers.form.ACForm2FieldAdvancedPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldAutocompleteMultiSelectPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldAutocompletePresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldCheckBoxPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldDatePresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldDateTimePresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldDropDownPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldGroupPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldInformationPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldNumberPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldSectionPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldSignaturePresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldTextAreaPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldTextPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2FieldTimePresenter
import com.draderen.careworkerapp.controllers.form.ACForm2MultiSelectFieldPresenter
import com.draderen.careworkerapp.controllers.form.ACForm2ScorePresenter
import com.draderen.careworkerapp.controllers.form.ACForm2SubFormFieldPresenter
import com.draderen.careworkerapp.controllers.form.Form2FieldTagsPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.views.form.drawing.ACForm2DrawingView
import com.draderen.careworkerapp.views.form.fields.autocomplete.ACForm2AutocompleteMultiSelectView
import com.draderen.careworkerapp.views.form.fields.autocomplete.ACForm2AutocompleteView
import com.draderen.careworkerapp.views.form.fields.checkbox.ACForm2CheckBoxView
import com.draderen.careworkerapp.views.form.fields.date.ACForm2DateTimeView
import com.draderen.careworkerapp.views.form.fields.date.ACForm2DateView
import com.draderen.careworkerapp.views.form.fields.date.ACForm2TimeView
import com.draderen.careworkerapp.views.form.fields.info.ACForm2AlertView
import com.draderen.careworkerapp.views.form.fields.info.ACForm2InformationView
import com.draderen.careworkerapp.views.form.fields.info.ACForm2WarningView
import com.draderen.careworkerapp.views.form.fields.list.ACForm2DropDownView
import com.draderen.careworkerapp.views.form.fields.list.ACForm2MultiSelectView
import com.draderen.careworkerapp.views.form.fields.list.Form2TagsView
import com.draderen.careworkerapp.views.form.fields.score.ACForm2ScoreView
import com.draderen.careworkerapp.views.form.fields.score.ScoreViewType
import com.draderen.careworkerapp.views.form.fields.section.ACForm2SectionView
import com.draderen.careworkerapp.views.form.fields.subform.ACForm2SubFormView
import com.draderen.careworkerapp.views.form.fields.text.ACForm2NumberView
import com.draderen.careworkerapp.views.form.fields.text.ACForm2TextAreaView
import com.draderen.careworkerapp.views.form.fields.text.ACForm2TextView
import com.draderen.careworkerapp.views.form.hyperlink.ACForm2HyperlinkView
import com.draderen.careworkerapp.views.form.picture.ACForm2PictureView
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory2
import app.form.field2.ImageFieldPresenter
import app.form.field.ImageFieldPresenter as DrawingFieldPresenter
import form.hyperlink.HyperlinkFieldPresenter
import app.text.util.AndroidStringResolver

import java.io.Serializable

import kotlin.collections.first

/**
 * Holds the context, form manager, string resolver and user settings that every created view and
 * presenter shares. Group views also receive this same instance as their factory.
 */
class ACForm2FieldViewFactory(private val context: Context,
                              private val formManager: IACForm2Manager,
                              private val keyStringMatcher: AndroidStringResolver,
                              private val userSettings: ACUserSettings,
): ACForm2FieldViewFactory2, Serializable {

    /**
     * The setting is read each time a picture view is built and is passed to that view's
     * constructor.
     */
    private fun canLoadImages(): Boolean {
        return userSettings.isImageLoadingEnabled
    }

    /***
     * When the entity definition is a simple field, the field takes over
     * the properties of the entity's first field
     */
    private fun applySimpleEntityDefinition(field: ACForm2Field) {
        (field.entityDefinition)?.let { entity ->
            if (entity.isSimpleField) {
                // first() throws NoSuchElementException when a simple entity has no fields. The
                // rewrite mutates the caller's field object. After it, entityDefinition holds the
                // inner field's definition, so a later bind of the same field only rewrites again
                // if that inner definition is itself a simple field.
                val firstField = entity.fields.first()
                field.fieldType = firstField.fieldType
                field.settings = firstField.settings
                field.entityDefinition = firstField.entityDefinition
                // The wrap flag comes from the outer entity, while the key comes from the inner
                // field. For example, a simple entity whose first field is a DATE with key "dob"
                // leaves this field typed DATE, with dob's settings and wrappedSubmissionValueKey
                // "dob".
                field.shouldWrapSubmissionValue = entity.shouldWrapSubmissionValue
                field.wrappedSubmissionValueKey = firstField.fieldKey
            }
        }
    }

    /**
     * The view class is chosen from fieldTypeForView before bindFieldView applies the
     * simple-entity rewrite. That rewrite therefore changes the field data the presenter sees, but
     * not which view was created.
     */
    override fun createFieldView(
        field: ACForm2Field,
        router: IACForm2Contract.Router?,
        factory: IACForm2Contract.Factory?,
        listener: IACForm2FieldValueChangeListener?,
        presenter: IACForm2FieldContract.GroupPresenter?,
        fieldValidator: IACForm2FieldValidator?,
        state: ACForm2FieldState,
    ): ACForm2FieldView<*, *, *> {
        val view = createViewForType(field.fieldTypeForView, router, state)
        bindFieldView(field, view, factory, router, listener, presenter, state, fieldValidator)
        return view
    }

    override fun bindFieldView(
        field: ACForm2Field,
        view: ACForm2FieldView<*,*,*>,
        factory: IACForm2Contract.Factory?,
        router: IACForm2Contract.Router?,
        listener: IACForm2FieldValueChangeListener?,
        presenter: IACForm2FieldContract.GroupPresenter?,
        fieldState: ACForm2FieldState,
        fieldValidator: IACForm2FieldValidator?
    ) {
        // This runs before any presenter is constructed, so the presenter is built from the
        // rewritten type, settings and wrap key.
        applySimpleEntityDefinition(field)
        // The branch is chosen by the view's runtime class, and the first match wins. If one view
        // class extends another, the subclass branch has to stay above its parent. A view that
        // matches no branch is returned without a field or presenter.
        when (view) {
            is ACForm2TextView -> {
                // The text-entry, choice, date/time, autocomplete and tags presenters all take
                // both the value-change listener and the group presenter.
                view.setField(field, ACForm2FieldTextPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router,), fieldState)
            }
            is ACForm2TextAreaView -> {
                view.setField(field, ACForm2FieldTextAreaPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router,), fieldState)
            }
            is ACForm2NumberView -> {
                view.setField(field, ACForm2FieldNumberPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2PictureView -> {
                // The picture, signature, drawing, group, subform and advanced presenters take the
                // listener but no group presenter.
                view.setField(
                    field,
                    ImageFieldPresenter(view, field, formManager, keyStringMatcher, listener,fieldValidator, router),
                    fieldState
                )
            }
            is ACForm2SignatureView -> {
                view.setField(field, ACForm2FieldSignaturePresenter(view, field, formManager, keyStringMatcher, listener, fieldValidator, router), fieldState)
            }
            is ACForm2CheckBoxView -> {
                view.setField(field, ACForm2FieldCheckBoxPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2DropDownView -> {
                view.setField(field, ACForm2FieldDropDownPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2MultiSelectView -> {
                view.setField(field, ACForm2MultiSelectFieldPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2SectionView -> {
                // Section, hyperlink, information-style and score presenters take neither the
                // listener nor the group presenter.
                view.setField(field, ACForm2FieldSectionPresenter(view, field, formManager, keyStringMatcher, fieldValidator, router,), fieldState)
            }
            is ACForm2TimeView -> {
                view.setField(field, ACForm2FieldTimePresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2DateView -> {
                view.setField(field, ACForm2FieldDatePresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator,router), fieldState)
            }
            is ACForm2DateTimeView -> {
                view.setField(field, ACForm2FieldDateTimePresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator,router), fieldState)
            }
            is ACForm2HyperlinkView -> {
                view.setField(field, HyperlinkFieldPresenter(view, field, formManager, keyStringMatcher, fieldValidator,router), fieldState)
            }
            is ACForm2DrawingView -> {
                view.setField(field, DrawingFieldPresenter(view, field, formManager, keyStringMatcher, listener, fieldValidator, router), fieldState)
            }
            is ACForm2InformationView -> {
                // Information, alert and warning views all share ACForm2FieldInformationPresenter.
                // Because unsupported types and disabled-feature fallbacks also get an information
                // view, they end up with this presenter too.
                view.setField(field, ACForm2FieldInformationPresenter(view, field, formManager, keyStringMatcher, fieldValidator, router), fieldState)
            }
            is ACForm2AlertView -> {
                view.setField(field, ACForm2FieldInformationPresenter(view, field, formManager, keyStringMatcher,fieldValidator, router), fieldState)
            }
            is ACForm2WarningView -> {
                view.setField(field, ACForm2FieldInformationPresenter(view, field, formManager, keyStringMatcher, fieldValidator, router), fieldState)
            }
            is ACForm2AutocompleteView -> {
                // The autocomplete presenter is the only one that needs the contract factory.
                // factory!! throws NullPointerException when an autocomplete field is bound with a
                // null factory.
                view.setField(field, ACForm2FieldAutocompletePresenter(view, field, formManager, keyStringMatcher, listener, factory!!, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2AutocompleteMultiSelectView -> {
                view.setField(field, ACForm2FieldAutocompleteMultiSelectPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2AdvancedGroupView -> {
                view.setField(field, ACForm2FieldGroupPresenter(view, field, formManager, keyStringMatcher, listener, fieldValidator, router), fieldState)
            }
            is ACForm2SubFormView -> {
                view.setField(field, ACForm2SubFormFieldPresenter(view, field, formManager, keyStringMatcher, listener, fieldValidator, router), fieldState)
            }
            is ACForm2AdvancedView -> {
                // This one branch covers every ACForm2AdvancedView that createViewForType
                // produces: array-of-arrays, entity and enabled medication fields.
                view.setField(field, ACForm2FieldAdvancedPresenter(view, field, formManager, keyStringMatcher, listener, fieldValidator, router), fieldState)
            }
            is Form2TagsView -> {
                view.setField(field, Form2FieldTagsPresenter(view, field, formManager, keyStringMatcher, listener, presenter, fieldValidator, router), fieldState)
            }
            is ACForm2ScoreView -> {
                // Score and wound-healing views are both ACForm2ScoreView, so both types bind this
                // presenter.
                view.setField(field, ACForm2ScorePresenter(view, field, formManager, keyStringMatcher, fieldValidator, router), fieldState)
            }
        }
    }

    /**
     * Maps a field type to a new, unbound view. Several types share one view class, and the view
     * class alone later selects the presenter in bindFieldView. For example, SCORE with
     * isFormCalculationEnabled false yields an ACForm2InformationView, which is then bound with
     * ACForm2FieldInformationPresenter.
     */
    override fun createViewForType(
        fieldType: ACFieldType,
        router: IACForm2Contract.Router?,
        state: ACForm2FieldState,
    ): ACForm2FieldView<*, *, *> {
        var view: ACForm2FieldView<*, *, *>
        when (fieldType) {
            ACFieldType.TEXT -> {
                view = ACForm2TextView(context!!)
            }
            ACFieldType.TEXTAREA -> {
                // The scroll flag is read from the form manager when the view is created.
                view = ACForm2TextAreaView(context!!, formManager.textAreaFieldScrollEnabled)
            }
            ACFieldType.NUMBER -> {
                view = ACForm2NumberView(context!!)
            }
            ACFieldType.PICTURE -> {
                // The image-loading preference is passed in at construction.
                view = ACForm2PictureView(context!!, canLoadImages())
            }
            ACFieldType.SIGNATURE -> {
                view = ACForm2SignatureView(context!!)
            }
            ACFieldType.CHECKBOX -> {
                view = ACForm2CheckBoxView(context!!)
            }
            ACFieldType.LIST -> {
                view = ACForm2DropDownView(context!!)
            }
            ACFieldType.LIST_MULTIPLE -> {
                view = ACForm2MultiSelectView(context!!)
            }
            ACFieldType.SECTION -> {
                view = ACForm2SectionView(context!!)
            }
            ACFieldType.TIME -> {
                view = ACForm2TimeView(context!!)
            }
            ACFieldType.DATE -> {
                view = ACForm2DateView(context!!)
            }
            ACFieldType.DATETIME -> {
                view = ACForm2DateTimeView(context!!)
            }
            ACFieldType.HYPERLINK -> {
                view = ACForm2HyperlinkView(context!!)
            }
            ACFieldType.DRAWING -> {
                view = ACForm2DrawingView(context!!)
            }
            // Unsupported types share the information view and so render like informational
            // fields.
            ACFieldType.INFORMATION,
            ACFieldType.UNSUPPORTED -> {
                view = ACForm2InformationView(context!!)
            }
            ACFieldType.ALERT -> {
                view = ACForm2AlertView(context!!)
            }
            ACFieldType.WARNING-> {
                view = ACForm2WarningView(context!!)
            }
            ACFieldType.AUTOCOMPLETE -> {
                view = ACForm2AutocompleteView(context!!)
            }
            ACFieldType.AUTOCOMPLETE_MULTIPLE -> {
                view = ACForm2AutocompleteMultiSelectView(context!!)
            }
            ACFieldType.GROUP -> {
                // The group view is the only one constructed with a reference back to this
                // factory.
                view = ACForm2AdvancedGroupView(context!!, this)
            }
            ACFieldType.ARRAY_OF_ARRAYS -> {
                // The advanced view is the only one that receives the resolver and the field state
                // at construction.
                view = ACForm2AdvancedView(context!!, keyStringMatcher, state)
            }
            ACFieldType.TAGS -> view = Form2TagsView(context!!)
            // Birthday reuses the date view, so it is bound with the date presenter.
            ACFieldType.BIRTHDAY -> view = ACForm2DateView(context!!)
            ACFieldType.SUBFORM -> {
                // Without the flow-sheets flag, a subform falls back to an information view.
                view = if(formManager.isFlowSheetsEnabled) ACForm2SubFormView(context!!)
                else {
                    ACForm2InformationView(context!!)
                }
            }
            ACFieldType.MEDICATION -> {
                // With the medication flag on, a medication field gets the same advanced view as
                // entity and array-of-arrays fields. Otherwise it falls back to an information
                // view.
                view = if(formManager.isMedication2FieldEnabled) ACForm2AdvancedView(context!!, keyStringMatcher, state)
                else {
                    ACForm2InformationView(context!!)
                }
            }
            ACFieldType.ENTITY ->{
                view = ACForm2AdvancedView(context!!, keyStringMatcher, state)
            }
            ACFieldType.SCORE -> {
                // Both score-like types depend on the same form-calculation flag.
                view = if(formManager.isFormCalculationEnabled) ACForm2ScoreView(context!!)
                else {
                    ACForm2InformationView(context!!)
                }
            }
            ACFieldType.WOUND_HEALING -> {
                // Wound healing uses the score view in its WoundHealing variant.
                view = if(formManager.isFormCalculationEnabled) ACForm2ScoreView(context!!, ScoreViewType.WoundHealing)
                else {
                    ACForm2InformationView(context!!)
                }

            }

            else -> view = ACForm2InformationView(context!!)
        }
        return view
    }
}
