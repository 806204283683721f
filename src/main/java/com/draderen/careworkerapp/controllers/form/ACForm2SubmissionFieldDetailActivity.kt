/*
 * Shows a read-only preview of one submitted field value. createIntent serializes the field,
 * title, value and form manager into the intent extras. readArguments restores them and builds the
 * presenter. bindViews then binds the layout and asks the presenter to load details, which reach
 * the screen through the View callbacks showFieldValue, showSummary and setTitle. readArguments
 * must run before bindViews, because presenter and formManager are lateinit and bindViews uses the
 * presenter.
 */
package com.draderen.careworkerapp.controllers.form

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.View
import app.binding.SubmissionValueDetailBinding
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2AdvancedGroupView
import com.draderen.careworkerapp.views.form.fields.ACForm2AdvancedView
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldViewFactory
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACDataNotFoundException

class ACForm2SubmissionFieldDetailActivity : ACActivity(), IACForm2SubmissionDetailContract.View,
    IACForm2FieldValueChangeListener {
    companion object {
        /**
         * Extra keys are prefixed with the class's string form, so they stay distinct from extras
         * put by other screens.
         */
        private val ACTIVITY_CLASS = ACForm2SubmissionFieldDetailActivity::class.java
        private val EXTRA_TITLE = "$ACTIVITY_CLASS.title"
        private val EXTRA_FIELD = "$ACTIVITY_CLASS.field"
        private val EXTRA_FIELD_VALUE = "$ACTIVITY_CLASS.field_value"
        private val EXTRA_FORM_MANAGER = "$ACTIVITY_CLASS.form_manager"

        fun createIntent(
            context: Context,
            field: ACForm2Field,
            title: String,
            value: IACForm2SubmissionFieldValue,
            manager: IACForm2Manager?
        ): Intent {
            val bundle = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(field, bundle, EXTRA_FIELD)
            bundle.putString(EXTRA_TITLE, title)
            SerializableBundleSerializer.putSerializableWithKey(value, bundle, EXTRA_FIELD_VALUE)
            // The manager may be null here, but readArguments casts it to a non-null
            // IACForm2Manager, so callers need to pass one for the screen to open.
            SerializableBundleSerializer.putSerializableWithKey(manager, bundle, EXTRA_FORM_MANAGER)
            return Intent(
                context,
                ACTIVITY_CLASS
            ).putExtras(bundle)
        }
    }
    private lateinit var binding: SubmissionValueDetailBinding
    /**
     * Created only on first use, when a field view is built.
     */
    private val validator by lazy { ACForm2FieldValidator() }
    lateinit var presenter: IACForm2SubmissionDetailContract.Presenter

    lateinit var formManager : IACForm2Manager
    /**
     * Lazy because it needs this activity as its context.
     */
    private val keyStringMatcher by lazy { AndroidStringResolver(this) }

    override fun getLayoutId() = R.layout.layout_form2_submission_field_display
    /**
     * Left empty because fields are shown only in PREVIEW state. The activity still passes itself
     * as the listener when it builds the field view.
     */
    override fun onFieldValueChanged(
        field: ACForm2Field,
        value: IACForm2SubmissionFieldValue?,
        type: ACForm2FieldErrorType?
    ) {}

    override fun readArguments(args: Bundle?) {
        super.readArguments(args)
        val field = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(args, EXTRA_FIELD)
                as ACForm2Field?

        val fieldValue = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(args, EXTRA_FIELD_VALUE)
                as IACForm2SubmissionFieldValue?

        val title =  args?.getString(EXTRA_TITLE)

        // A missing or null manager extra makes this non-null cast throw.
        formManager = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(args, EXTRA_FORM_MANAGER) as IACForm2Manager

        // Field, value and title can each be null at this point and are handed on as they are.
        presenter = ACForm2SubmissionFieldDetailPresenter(this, fieldValue, field, title)

    }

    /**
     * The binding has to exist before loadDetails, since the callbacks it triggers write into the
     * binding's views.
     */
    override fun bindViews(layoutId: Int) {
        super.bindViews(layoutId)
        binding = SubmissionValueDetailBinding.bind(rootView)
        presenter.loadDetails()
    }

    override fun showFieldValue(
        field: ACForm2Field?,
        value: IACForm2SubmissionFieldValue?
    ) {
        // A new factory is built on each call, using the restored manager and the lazily created
        // resolver.
        val fieldViewFactory = ACForm2FieldViewFactory(this, formManager, keyStringMatcher, userSettings)
        // The exception is thrown only when the field is null or no view is created. A created
        // view of any other type makes the second block return Unit, so nothing is added and
        // nothing is thrown.
        field?.let {
            fieldViewFactory.createFieldView(
                it,
                null,
                null,
                this,
                null,
                validator,
                ACForm2FieldState.PREVIEW
            )
        }?.let {
                // Only advanced views also switch their inner layout to the preview display. Group
                // views just receive the value.
                if (it is ACForm2AdvancedView) {
                    it.displayValue(value)
                    it.advancedLayout.setDisplayForState(ACForm2FieldState.PREVIEW)

                    binding.submissionValueDetailLayout.addView(it)

                } else if (it is ACForm2AdvancedGroupView){
                    it.displayValue(value)
                    binding.submissionValueDetailLayout.addView(it)

                }
            }  ?: throw ACDataNotFoundException(getString(R.string.error_data_not_found))

    }

    override fun showSummary(spanned: Spanned?) {
        binding.fieldValueTextView.visibility = View.VISIBLE
        // Falls back to the no-preview message when there is no summary.
        binding.fieldValueTextView.text = spanned ?: getString (R.string.message_no_preview)
    }

    override fun setTitle(title: String) {
        // Casting to CharSequence selects the framework's setTitle overload instead of calling
        // this String version again.
        setTitle(title as CharSequence)
    }
}
