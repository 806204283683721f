/*
 * Change-password screen built on a three-field form. onInitialize creates the required old, new
 * and confirm fields. onInitializeViews finds the form layout and creates the presenter, and
 * onInitializeForms hands the fields to that presenter. notifyFormChanged reads and validates the
 * values, then sends them to AuthService.changePassword. On success, the new password may be used
 * for biometric enrolment before the screen closes. The presenter is set in onInitializeViews and
 * later dereferenced with !!, so that call must come before onInitializeForms and
 * notifyFormChanged.
 */
package com.draderen.careworkerapp.controllers.settings

import android.os.Bundle
import app.employee.api.AuthService
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.controllers.base.ACFormPresenter
import com.draderen.careworkerapp.controllers.base.IACFormView
import com.draderen.careworkerapp.controllers.login.BiometricEnrolmentManager
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField
import com.draderen.careworkerapp.views.form.ACFormLayout
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout
import callback.CompletionCallback

class ACChangePasswordActivity : ACActivity(), IACFormView
{
    // Assigned in onInitializeViews; reading it through getFormLayout before then throws
    // UninitializedPropertyAccessException.
    private lateinit var _formLayout: ACFormLayout

    // Stays null until onInitializeViews runs, which is why onDestroy uses a safe call.
    private var presenter: ACFormPresenter? = null

    // Filled in onInitialize and read in onInitializeForms.
    private lateinit var _fields: List<ACFormField>

    private lateinit var biometricManager: BiometricEnrolmentManager

    // Loading is switched on before the asynchronous request, and each of the two callbacks
    // switches it off again.
    private fun submitPasswordChange(passwordOld: String?, passwordNew: String?, passwordConfirm: String?)
    {
        showLoading(true)

        // A new AuthService is built for each submission from the current authContext.
        val authService = AuthService(ApplicationServices.getServices(), authContext)

        authService.changePassword(passwordOld, passwordNew, passwordConfirm, object : CompletionCallback
        {
            override fun onComplete()
            {
                eventTracker.trackEvent(PageViewEvent.SettingsEvent.CHANGE_PASSWORD_SUCCESS.event, null)
                showLoading(false)

                // The new password is passed on so biometric enrolment can use it.
                setupBiometricLogin(passwordNew)
            }

            override fun error(e: Throwable)
            {
                eventTracker.trackEvent(PageViewEvent.SettingsEvent.CHANGE_PASSWORD_FAIL.event, null)
                showLoading(false)
                showError(e)
            }
        })
    }

    private fun setupBiometricLogin(password : String?)
    {
        // The screen closes straight away unless the manager allows biometric login and a new
        // password exists.
        if(biometricManager.shouldUseBiometricLogin(false) && password != null)
        {
            // Success closes the screen. Fail and error only show a message and leave it open.
            // Cancel turns the biometrics setting off first.
            biometricManager.setupBiometric(password,
                success = { finish() },
                fail = { showErrorMessage(R.string.biometric_error_message) },
                error = { showErrorMessage(R.string.biometric_error_message) },
                cancel ={ finishWithoutBiometrics() })
        }
        else
        {
            finish()
        }
    }

    private fun finishWithoutBiometrics()
    {
        // The setting is cleared before closing so a cancelled enrolment is recorded as biometrics
        // disabled.
        deviceSettings.setIsBiometricsSettingEnabled(false)
        finish()
    }

    override fun openAnnotationMap(field: ACFormField, type: String)
    {

    }

    override fun onFieldValueChanged(layout: ACFormFieldLayout, filter: String)
    {

    }

    override fun onFieldError(field: ACFormField, t: Throwable)
    {
        showError(t)
    }

    override fun onFieldAction(layout: ACFormFieldLayout, action: String?)
    {

    }

    override fun onInitializeForms()
    {
        super.onInitializeForms()

        // The !! relies on onInitializeViews having created the presenter.
        presenter!!.setDefaultSectionFields(_fields)
    }

    override fun takePicture(field: ACFormField)
    {
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_change_password
    }

    override fun getFormLayout(): ACFormLayout
    {
        return _formLayout
    }

    override fun notifyFormChanged()
    {
        try
        {
            // The submit event is tracked before validation, so an incomplete form records both
            // submit and fail.
            eventTracker.trackEvent(PageViewEvent.SettingsEvent.CHANGE_PASSWORD_SUBMIT.event, null)

            // When getFieldValues throws ACFormIncompleteException, no request is sent.
            val fieldValues: Map<String, ACFormField> = presenter!!.getFieldValues(true)

            submitFromFields(fieldValues)

        }
        catch (ex: ACFormIncompleteException)
        {
            eventTracker.trackEvent(PageViewEvent.SettingsEvent.CHANGE_PASSWORD_FAIL.event, null)
            showErrorMessage(R.string.error_missing_fields)
        }
    }

    private fun submitFromFields(fields: Map<String, ACFormField>)
    {
        // These keys match the ids from createPasswordFields; a missing entry passes null on to
        // the request.
        val old = fields["password_old"]?.value
        val new = fields["password_new"]?.value
        val confirm = fields["password_confirm"]?.value

        submitPasswordChange(old, new, confirm)
    }

    override fun onInitialize(savedInstanceState: Bundle?)
    {
        super.onInitialize(savedInstanceState)

        _fields = createPasswordFields()

        biometricManager = BiometricEnrolmentManager(this, _deviceSettings)
    }

    private fun createPasswordFields(): MutableList<ACFormField>
    {
        // Fields are added in the order old, new, confirm.
        val fields = mutableListOf<ACFormField>()

        fields.add(createPasswordField("password_old"))
        fields.add(createPasswordField("password_new"))
        fields.add(createPasswordField("password_confirm"))

        return fields
    }

    private fun createPasswordField(fieldId: String): ACFormField
    {
        // Each field uses input type "password", starts with an empty value and is marked required
        // below.
        val form = ACFormField(fieldId, getFieldLabel(fieldId), "password", "")

        form.isRequired = true

        return form
    }

    private fun getFieldLabel(fieldId: String): String
    {
        // An unknown id gets an empty label.
        return when(fieldId)
        {
            "password_old" -> getString(R.string.password_current)
            "password_new" -> getString(R.string.password_new)
            "password_confirm" -> getString(R.string.password_new_confirm)

            else -> ""
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()

        presenter?.detachView()
    }

    override fun onInitializeViews(layoutId: Int)
    {
        super.onInitializeViews(layoutId)

        _formLayout = findViewById(R.id.change_password_form_layout)

        // The presenter is created only after the form layout has been found.
        presenter = ACFormPresenter(this)
    }

    companion object{}
}
