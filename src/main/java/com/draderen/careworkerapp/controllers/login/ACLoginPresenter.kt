/*
 * Drives the login screen: start() sets the biometric button from the enrolment manager and, when
 * online, loads public features, then either fetches the Keycloak config (when ssoLogin is set) or
 * goes straight to updating the SSO buttons. Either load failing shows the error and hides the SSO
 * controls. Biometric setup and login hand the enrolment manager four callbacks: success, error
 * code, failure and cancel. Error 9001 and a permanently invalidated key both clear the stored
 * biometric settings. The view is nullable and detachView() clears it.
 */
package com.draderen.careworkerapp.controllers.login

import app.employee.api.AuthService
import app.employee.api.FeatureService
import android.security.keystore.KeyPermanentlyInvalidatedException
import callback.ListCallback
import callback.ResultCallback
import callbacks.SubmitCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.IACBasePresenter
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig
import network.ConnectionHelper
import app.data.model.PagedList
import app.data.model.ValueHolder

/**
 * All view calls go through ?., so callbacks that arrive after detach() are silently dropped.
 */
class ACLoginPresenter(
    private var view: IACLoginContract.IACLoginView?,
    private val featureAdapter: FeatureService,
    private val userAdapter: AuthService,
    private val enrolmentManager: BiometricEnrolmentManager,
    private var biometricsAllowed: Boolean,
    private var ssoLogin: Boolean,
    private var deviceSettings: ACDeviceSettings,
    private var connectionHelper: ConnectionHelper
) : IACBasePresenter {

    /**
     * Settings are cleared before shouldUseBiometricLogin is asked again, so the button visibility
     * reflects the cleared state.
     */
    private fun resetBiometricSettings() {
        enrolmentManager.settings.setIsBiometricsSettingEnabled(false)
        enrolmentManager.settings.setEncryptedPassword(null)
        view?.setBiometricLoginVisible(enrolmentManager.shouldUseBiometricLogin(biometricsAllowed))
    }

    /**
     * Shared by the setup error path, the login error path and the
     * KeyPermanentlyInvalidatedException catch.
     */
    private fun resetAndShowLogin() {
        resetBiometricSettings()
        view?.showBiometricsChangedDialog()
    }

    private fun updateSsoButtons() {
        val (cognitoSsoSupport, ssoSupport) = enrolmentManager.settings.let { it.ssoCognitoSupport to it.ssoSupport }
        // SSO is displayed if any of the three flags is true. For example, with ssoLogin false and
        // only cognito support true, the SSO controls are displayed and visible with
        // single_sign_on text. With ssoLogin true, they are displayed but isVisible is false and
        // the text is sign_in.
        val shouldDisplaySso = ssoSupport!!
                || cognitoSsoSupport!! || ssoLogin

        val ssoButtonTextId = if (ssoLogin)
            R.string.sign_in
        else
            R.string.single_sign_on

        val isVisible = shouldDisplaySso && !ssoLogin

        view?.setSsoLoginVisibility(shouldDisplaySso, isVisible, ssoButtonTextId)
    }

    private fun loadPublicFeatures() {
        featureAdapter.load(object : ListCallback<ACFeature> {
            // Order on success: store the feature list, refresh the biometric button, then branch
            // on ssoLogin to pick how the SSO buttons get updated.
            override fun onSuccess(list: PagedList<ACFeature>) {
                enrolmentManager.settings.setPublicFeatures(list.getItems())
                view?.setBiometricLoginVisible(enrolmentManager.shouldUseBiometricLogin(biometricsAllowed))
                if (ssoLogin) {
                    fetchKeycloakConfig()
                } else {
                    updateSsoButtons()
                }
            }

            // On failure the SSO controls are hidden and the default single_sign_on text is
            // passed.
            override fun error(t: Throwable) {
                view?.showError(t)
                view?.setSsoLoginVisibility(false, false, R.string.single_sign_on)
            }
        })
    }

    private fun fetchKeycloakConfig() {
        userAdapter.fetchKeycloakConfig(object : ResultCallback<KeycloakConfig?> {
            override fun onResult(value: ValueHolder<KeycloakConfig?>) {
                // The config is stored as received, even when null, before the buttons are
                // recomputed.
                deviceSettings.setKeycloakConfig(value.getValue())
                updateSsoButtons()
            }

            override fun error(t: Throwable) {
                view?.showError(t)
                view?.setSsoLoginVisibility(false, false, R.string.single_sign_on)
            }
        })
    }

    /**
     * Reports only availability from the enrolment manager, unlike the shouldUseBiometricLogin
     * checks used elsewhere in this class.
     */
    val isBiometricEnrolled: Boolean
        get() = enrolmentManager.isBiometricAvailable()

    fun checkLastLogin(email: String, pass: String) {
        // When biometrics are not in use, visibility is left as it is rather than forced off.
        if (!enrolmentManager.shouldUseBiometricLogin(biometricsAllowed)) {
            return
        }
        val isLastUser = email == enrolmentManager.settings.lastEmail
        // The button shows only for the last signed-in email with an empty password field. For
        // example, the stored email typed with no password gives visible; typing any password
        // character hides it.
        val isEnabled = isLastUser && pass.isEmpty()
        view?.setBiometricLoginVisible(isEnabled)
    }

    fun setupBiometricLogin(password: String?, callback: SubmitCallback) {
        // A null or blank password is rejected before the enrolment manager is called, and the
        // callback gets false.
        if (password.isNullOrBlank()) {
            view?.showBiometricError(null)
            callback.onResult(false)
            return
        }
        // The callback gets true only from the success lambda; every other outcome reports false
        // after updating the view.
        enrolmentManager.setupBiometric(
            password,
            { callback.onResult(true) },
            { error ->
                when (error) {
                    // 9001 resets the biometric settings and falls back to the login form
                    9001 -> {
                        resetAndShowLogin()
                        callback.onResult(false)
                    }
                    else -> {
                        view?.showBiometricError(error)
                        callback.onResult(false)
                    }
                }
            },
            {
                view?.showBiometricError(null)
                callback.onResult(false)
            },
            {
                view?.onLoginCancelled()
                callback.onResult(false)
            })
    }

    override fun detachView() {
        // After this, every view call becomes a no-op.
        view = null
    }

    fun biometricLoginClicked() {
        try {
            // On success the value from the enrolment manager goes to view.loginWithPassword; the
            // other lambdas handle the error code, failure and cancel.
            enrolmentManager.loginWithBiometric({ view?.loginWithPassword(it) }, { error ->
                when (error) {
                    // 9001 resets the biometric settings and falls back to the login form
                    9001 -> {
                        resetAndShowLogin()
                    }
                    else -> {
                        view?.showBiometricError(error)
                    }
                }
            }, { view?.showBiometricError(null) }) { view?.onLoginCancelled() }
        } catch (ex: KeyPermanentlyInvalidatedException) {
            // A key invalidated outside the callbacks takes the same reset path as error 9001.
            resetAndShowLogin()
        }
    }

    fun start() {
        view?.setBiometricLoginVisible(enrolmentManager.shouldUseBiometricLogin(biometricsAllowed))
        // When offline, no features are loaded, so the SSO visibility is never set on this path.
        if (connectionHelper.isConnected) {
            loadPublicFeatures()
        } else {
            view?.showConnectivityError()
        }
    }

    fun handleSsoCode(code: String, errorMessage: String?) {
        // The code and message are passed through with null as the third argument.
        view?.checkMultiUserLogin(code, errorMessage, null)
    }
}
