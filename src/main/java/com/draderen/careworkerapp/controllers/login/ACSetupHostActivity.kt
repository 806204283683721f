/*
 * Lets the user enter a server host name, checks and normalises it, then points feature flags and
 * the API services at that host before finishing setup. On submit the name goes through
 * DeepLinkSetup, the field is rewritten with the accepted form, and the feature and auth services
 * get it as their base URL. Public features are fetched first; with the keycloak flag on, the
 * Keycloak config and then its MFA config load in sequence into deviceSettings before the host is
 * saved to history. Any failure in this chain hides the loading indicator and passes the error to
 * handleError. The lateinit views are set in bindViews and read by bindListeners and the
 * listeners, so bindViews must run first.
 */
package com.draderen.careworkerapp.controllers.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.employee.api.AuthService
import app.employee.api.FeatureService
import app.services.ApplicationServices
import connectivity.ConnectionType
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlagContext
import com.draderen.core.util.FeatureFlags
import com.draderen.core.util.isEnabled
import deeplink.DeepLinkSetup
import callback.ListCallback
import callback.ResultCallback

class ACSetupHostActivity : ACActivity() {

    /**
     * Created on first use, so the base activity's settings are read then rather than during
     * construction.
     */
    private val setupHelper: DeepLinkSetup by lazy { DeepLinkSetup(userSettings, deviceSettings) }

    private lateinit var hostNameEditText: EditText
    private lateinit var nextButton: Button

    private val featureAdapter: FeatureService by lazy { FeatureService(ApplicationServices.getServices(), progressBarHandler) }
    private val userAdapter: AuthService by lazy { AuthService(ApplicationServices.getServices(), progressBarHandler) }

    /**
     * First read in fetchPublicFeatures, after configureApiClient has set the flag provider up for
     * the submitted host; the value then stays fixed for this activity instance.
     */
    private val keycloakEnabled: Boolean by lazy { isEnabled(FeatureFlag2.KEYCLOAK) }

    private val nextClickListener = View.OnClickListener { submitHostName() }

    // Submits on the Go, Search, Next and Done keyboard actions
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            // Returning true marks the action as handled; any other action returns false and keeps
            // its default behaviour.
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEARCH -> {
                submitHostName()
                true
            }
            else -> false
        }
    }

    private val hostNameTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Next is enabled only while the field holds text.
            nextButton.isEnabled = s.isNotEmpty()
        }
    }


    // region Methods
    private fun configureApiClient(host: String) {
        val ctx = FeatureFlagContext(
            host = host,
            region = config.region,
            appVersion = "2.59.1",
            buildNumber = 2024139
        )

        // Runs on submit and again in saveHostName, each time with the accepted host name.
        FeatureFlags.provider.setup(this.application, ctx)
    }

    private fun submitHostName() {
        val hostName = hostNameEditText.text.toString()


        // A false result ends the submit with an error before any service or network call.
        if (!setupHelper.setServerIfAllowed(hostName, true)) {
            showErrorMessage(R.string.error_invalid_hostname)
            return
        }

        // The helper's stored name can differ from what was typed. The field is updated to it, so
        // that isSameHostName later compares against the accepted form.
        val validHostName = setupHelper.getCurrentHostName()

        if (hostName != validHostName) {
            hostNameEditText.setText(validHostName)
        }

        configureApiClient(validHostName)

        // Hidden again in saveHostName or in whichever error callback ends the chain.
        showLoading(true)

        userAdapter.setBaseUrl(validHostName)

        featureAdapter.setBaseUrl(validHostName)
        fetchPublicFeatures(validHostName)
    }
    
    private fun fetchPublicFeatures(hostName: String) {
        val callback = object: ListCallback<ACFeature> {
            override fun onSuccess(list: PagedList<ACFeature>) {
                // Public features are stored before the Keycloak branch, so they are kept even if
                // a later Keycloak call fails.
                config.setPublicFeatures(list.items)

                if (keycloakEnabled) {
                    loadKeycloakConfig(hostName)
                } else {
                    saveHostName(hostName)
                }
            }

            override fun error(err: Throwable?) {
                showLoading(false)
                handleError(err)
            }
        }
        featureAdapter.load(callback)
    }

    private fun saveHostName(hostName: String) {
        // The field is compared with config.hostName, ignoring case. For a stored "a.host" and an
        // entered "A.HOST" the result is true, so completeHostSetup gets false; an empty stored
        // name also gives false; only a different, non-empty stored name gives true.
        val isHostNameAlreadySet = this.isSameHostName()

        showLoading(false)
        config.addHostNameToHistory(hostName)

        configureApiClient(hostName)

        completeHostSetup(!isHostNameAlreadySet)
    }

    private fun loadKeycloakConfig(hostName: String) {
        userAdapter.fetchKeycloakConfig(object: ResultCallback<KeycloakConfig> {
            override fun onResult(data: ValueHolder<KeycloakConfig>) {
                // The fetched value is stored before the MFA request starts.
                deviceSettings.setKeycloakConfig(data.value)
                fetchKeycloakMfaAndContinue(hostName)
            }
            override fun error(e: Throwable) {
                showLoading(false)
                handleError(e)
            }
        })
    }

    /**
     * Reached only after the Keycloak config succeeds; saveHostName runs only if this second
     * request also succeeds.
     */
    private fun fetchKeycloakMfaAndContinue(hostName: String) {
        userAdapter.fetchKeycloakMfaConfig(object: ResultCallback<KeycloakMFA> {
            override fun onResult(data: ValueHolder<KeycloakMFA>) {
                deviceSettings.setKeycloakMfaConfig(data.value)
                saveHostName(hostName)
            }
            override fun error(e: Throwable?) {
                showLoading(false)
                handleError(e)
            }
        })
    }

    // Treats an empty stored host name as already set
    private fun isSameHostName(): Boolean {
        val enteredHostName = hostNameEditText.text.toString()
        val hostName = config.hostName
        return enteredHostName.equals(hostName, ignoreCase = true) || hostName!!.isEmpty()
    }
    // endregion

    // region Actions
    override fun bindListeners() {
        super.bindListeners()

        nextButton.setOnClickListener(nextClickListener)
        hostNameEditText.setOnEditorActionListener(editorActionListener)
        hostNameEditText.addTextChangedListener(hostNameTextWatcher)

        val hostName = setupHelper.getCurrentHostName()
        // The watcher is added before this setText, so the prefilled value, or an empty string
        // when the helper has none, also sets the Next button's enabled state.
        hostNameEditText.setText(hostName ?: "")
    }

    override fun getLayoutResId(): Int = R.layout.activity_setup_host

    override fun showConnectivityError() {
        super.showConnectivityError()
        // Shown in addition to the base class handling.
        showErrorMessage(R.string.api_error_connectivity)
    }

    override fun setupActionBar(actionBar: ActionBar) = Unit
    // endregion

    // region Connection
    override fun configureConnection(savedInstanceState: Bundle?) {
        super.configureConnection(savedInstanceState)
        userSettings.setConnectionType(this, ConnectionType.ALL)
    }
    //endregion

    // region Initialisation
    override fun bindViews(layoutResId: Int) {
        super.bindViews(layoutResId)
        hostNameEditText = findViewById(R.id.setup_host_name_edit_text)
        nextButton = findViewById(R.id.setup_next_button)
    }

    companion object
    //endregion
}
