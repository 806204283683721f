/*
 * Asks the user to re-enter their password so that biometric login can be set up again. Confirm
 * stores the typed text, logs an analytics event and logs in with the last used email. When the
 * presenter reports success, onLoginSuccess hands the same password to setupBiometricLogin and
 * finishes with RESULT_OK once that callback returns true. Cancel, back, errors and a cancelled
 * login set RESULT_CANCELED, and a cancelled login also clears isBiometricsSettingEnabled. The
 * presenter is built in onCreateContent, started on session start and detached in onDestroy.
 */
package com.draderen.careworkerapp.controllers.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.ActionBar
import app.employee.api.AuthService
import app.employee.api.FeatureService
import callbacks.SubmitCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.core.util.KeyboardUtils
import com.draderen.core.util.ToastUtils
import connectivity.ConnectionType
import app.dialog.Dialogs
import app.services.ApplicationServices

class BiometricSettingRenewActivity : ACSessionActivity(), IACLoginContract.IACLoginView {
    /**
     * Nullable, so lifecycle callbacks that run before onCreateContent fall through the safe calls
     * without effect.
     */
    private var presenter: ACLoginPresenter? = null
    /**
     * Held from the confirm tap until onLoginSuccess, where it becomes the password encrypted for
     * biometric login.
     */
    private var enteredPassword: String? = null

    /**
     * Bound in onContentViewSet, and onStop relies on it already being set.
     */
    lateinit var passwordEditText: EditText

    lateinit var cancelButton: Button

    lateinit var confirmButton: Button

    override fun onSessionStart() {
        super.onSessionStart()
        presenter?.start()
    }

    override fun getLayoutId(): Int = R.layout.activity_biometric_renew_session

    override fun onCreateContent(bundle: Bundle?) {
        super.onCreateContent(bundle)

        userSettings.setConnectionType(this, ConnectionType.ALL)
        // Wires this view, the feature and auth services, and a new BiometricEnrolmentManager over
        // the device settings into the presenter, which drives both login and enrolment.
        presenter = ACLoginPresenter(
            this,
            FeatureService(ApplicationServices.getServices(), requestContext),
            AuthService(ApplicationServices.getServices(), requestContext),
            BiometricEnrolmentManager(this, _deviceSettings),
            false,
            false,
            deviceSettings,
            _connectionHelper
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches so the presenter stops calling back into the destroyed activity.
        presenter?.detachView()
    }

    override fun onStop() {
        super.onStop()

        // Clears the typed password whenever the screen stops.
        passwordEditText.setText("")
    }

    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    override fun onContentViewSet(layoutId: Int) {
        super.onContentViewSet(layoutId)
        passwordEditText = findViewById(R.id.input_password)
        cancelButton = findViewById(R.id.biometric_cancel_button)
        confirmButton = findViewById(R.id.confirm_button)

        confirmButton.setOnClickListener {
            // RESULT_OK is set before the login finishes, and later paths such as
            // showBiometricError or onLoginCancelled overwrite it with RESULT_CANCELED.
            setResult(Activity.RESULT_OK)
            enteredPassword = passwordEditText.text.toString()
            KeyboardUtils.hideKeyboard(this, passwordEditText)
            PageViewEvent.BiometricLoginEvent.biometricConfirmSetting().let { _analytics.logEvent(it.event, it.extra) }
            // The email comes from the last stored login, so only the password is typed on this
            // screen.
            performLogin(deviceSettings.lastEmail, enteredPassword)
        }

        cancelButton.setOnClickListener {
            // Unlike onLoginCancelled, this leaves isBiometricsSettingEnabled unchanged.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        passwordEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Every edit sends the current text, with the last email, to the presenter's
                    // checkLastLogin.
                    presenter?.checkLastLogin(deviceSettings.lastEmail, s.toString())
                }
            }
        )
    }

    override fun showConnectivityError() {
        ToastUtils.showToastResource(applicationContext, R.string.connectivity_error)
    }

    override fun showBiometricError(errorCode: Int?) {
        PageViewEvent.BiometricLoginEvent.biometricLoginFailed().let { _analytics.logEvent(it.event, null) }
        ToastUtils.showLongToastResource(this, R.string.biometric_error_message)
        // The result is set to cancelled, but the activity stays open.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun showBiometricsChangedDialog() {
        Dialogs.showDialog(
            this,
            getString(R.string.settings_changed_biometrics_title),
            getString(R.string.settings_changed_biometrics_message),
            getString(R.string.ok)
        ) { _, _ ->
        }
    }

    /**
     * No-op, since this screen shows no SSO controls.
     */
    override fun setSsoLoginVisibility(
        success: Boolean,
        inputError: Boolean,
        attempts: Int
    ) {
    }

    override fun onLoginCancelled() {
        // A cancelled login turns the biometric setting off before the screen closes.
        deviceSettings.isBiometricsSettingEnabled = false
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onLoginSuccess(userContext: ACUserContext?) {
        showLoading(false)
        // The screen finishes only when the callback reports true. On false it stays open and
        // keeps the entered password.
        presenter?.setupBiometricLogin(enteredPassword) {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * No-op; this screen offers no biometric login button.
     */
    override fun setBiometricLoginVisible(demo: Boolean) {
    }

    override fun requestSubmitConfirmation(callback: SubmitCallback) {
        // Confirms submission at once without asking the user.
        callback.onResult(true)
    }

    override fun loginWithPassword(password: String) {
        // Password logins requested by the presenter also use the last stored email.
        performLogin(_deviceSettings.lastEmail, password)
    }

    override fun checkMultiUserLogin(
        email: String?,
        password: String?,
        validator: IACLoginContract.ILoginMultiUserValidator?
    ) {
        // Explicitly delegates to ACSessionActivity's implementation.
        super<ACSessionActivity>.checkMultiUserLogin(email, password, validator)
    }

    companion object
}
