/*
 * Settings screen whose checkbox turns biometric login on or off; `initBiometricSwitch` chooses
 * one of two flows by the LOGIN_AND_NATIVE_BIOMETRICS flag. With the flag on, checking the box
 * runs an encryption-mode authentication and then opens MainActivity at a start location. With the
 * flag off, it probes BiometricManager and opens BiometricSettingRenewActivity. Both flows launch
 * with request code 20001, and `onActivityResult` turns RESULT_OK into enabled.
 * `setBiometricsEnabled` is the shared end point: it logs analytics, stores the device setting and
 * syncs the checkbox. `biometricRepository` is lateinit and is filled in by
 * `registerSessionListener`, so it is only usable after that call.
 */
package com.draderen.careworkerapp.controllers.settings

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.lifecycle.lifecycleScope
import auth.AuthStateStore
import app.auth4.AuthAction
import biometric.BiometricAuthenticator
import biometric.BiometricAvailability
import biometric.CipherMode
import com.draderen.careworkerapp.MainActivity
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.controllers.login.BiometricSettingRenewActivity
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import app.binding.BiometricSettingsBinding
import app.dialog.DialogFactory
import kotlinx.coroutines.launch
import app.services.ApplicationServices

class ACBiometricSettingsActivity : ACSessionActivity() {

    private lateinit var binding: BiometricSettingsBinding

    internal lateinit var biometricRepository: BiometricAuthenticator

    private fun checkBiometricAvailability() {
        val biometricManager = BiometricManager.from(this)
        // Only strong (class 3) biometrics count here. On success the renew screen decides the
        // final value through `onActivityResult`.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                startBiometricRenew()
            }

            // Even when the dialog offers the system settings, the setting is switched off at
            // once. Coming back from settings (request 30001) does not re-enable it, because only
            // 20001 is handled. Any other status, such as no hardware, simply disables.
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN,
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                showEnableBiometricsDialog()
                setBiometricsEnabled(false)
            }
            else -> setBiometricsEnabled(false)
        }
    }

    private fun enableBiometrics() {
        lifecycleScope.launch {
            val biometricStatus =
                biometricRepository.authenticate(CipherMode.ENCRYPTION).biometricAuthStatus
            // READY opens MainActivity at BiometricsReset. When biometrics are not enrolled it
            // opens BiometricOnboarding and asks for stored biometrics to be cleared. Both
            // unavailable states disable the setting. Any other status changes nothing here.
            when (biometricStatus) {
                BiometricAvailability.READY -> startMainAtLocation()
                BiometricAvailability.AVAILABLE_BUT_NOT_ENROLLED -> startMainClearingBiometrics()
                BiometricAvailability.TEMPORARY_NOT_AVAILABLE, BiometricAvailability.NOT_AVAILABLE -> setBiometricsEnabled(
                    false
                )
                else -> Unit
            }
        }
    }

    private fun showEnableBiometricsDialog() {
        DialogFactory.buildAlertDialog(
            this,
            getString(R.string.biometric_enable_title),
            getString(R.string.biometric_message_settings),
            getString(R.string.settings),
            { _, _ -> openSecuritySettings() },
            getString(R.string.cancel),
            { _, _ ->
                val switchEvent = PageViewEvent.SettingsEvent.clickBiometricsSetting(false)
                // Cancel only logs the click, because the caller has already disabled the setting.
                analytics.logEvent(switchEvent.event, switchEvent.extra)
            }
        ).show()
    }

    private fun startMainClearingBiometrics() {
        val biometricIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("extra_start_location", AuthAction.BiometricOnboarding.name)
            putExtra("extra_should_clear_biometrics", true)
        }
        // All three MainActivity and renew launches share 20001, so a single branch in
        // `onActivityResult` settles the result for each flow.
        startActivityForResult(biometricIntent, 20001)
    }

    private fun startBiometricRenew() {
        startActivityForResult(
            Intent(
                this,
                BiometricSettingRenewActivity::class.java
            ), 20001
        )
    }

    private fun startMainAtLocation() {
        val biometricIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("extra_start_location", AuthAction.BiometricsReset.name)
        }
        startActivityForResult(biometricIntent, 20001)
    }

    private fun openSecuritySettings() {
        startActivityForResult(
            Intent(Settings.ACTION_SECURITY_SETTINGS),
            30001
        )
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {

        when (requestCode) {
            20001 -> {
                // Any result other than RESULT_OK, including the user backing out, disables the
                // setting.
                val enabled = resultCode == Activity.RESULT_OK
                setBiometricsEnabled(enabled)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setBiometricsEnabled(enabled: Boolean) {
        val settingEvent = PageViewEvent.SettingsEvent.confirmBiometrics(enabled)
        analytics.logEvent(settingEvent.event, settingEvent.extra)
        deviceSettings.setIsBiometricsSettingEnabled(enabled)
        // Stored biometric data is cleared only when the flag is on and the setting is being
        // turned off.
        if (isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS) && !enabled) {
            biometricRepository.reset()
        }

        // This programmatic change triggers the checkbox listener, but its `isPressed` guard stops
        // it from running enable or disable again.
        binding.biometricLoginCheckBox.isChecked = enabled
    }

    override fun initBiometricSwitch() {
        super.initBiometricSwitch()

        if (isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
            // The box shows as checked only if the stored setting is true and a pass key is
            // present in AuthStateStore.
            binding.biometricLoginCheckBox.isChecked =
                deviceSettings.isBiometricsSettingEnabled && AuthStateStore.getInstance(
                    this
                ).getPassKey() != null

            binding.biometricLoginCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    if (isChecked) {
                        enableBiometrics()
                    } else {
                        setBiometricsEnabled(false)
                    }

                }
            }
        } else {
            binding.biometricLoginCheckBox.isChecked =
                deviceSettings.isBiometricsSettingEnabled
            binding.biometricLoginCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                val switchEvent = PageViewEvent.SettingsEvent.clickBiometricsSetting(isChecked)
                analytics.logEvent(switchEvent.event, switchEvent.extra)
                if (buttonView.isPressed) {
                    if (isChecked) {
                        checkBiometricAvailability()
                    } else {
                        setBiometricsEnabled(false)
                    }

                }
            }
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.activity_biometric_settings

    override fun initBinding(layoutId: Int) {
        super.initBinding(layoutId)
        binding = BiometricSettingsBinding.bind(contentView)
    }

    override fun registerSessionListener() {
        super.registerSessionListener()
        // This injects `biometricRepository` and must run before any enable or disable path
        // touches it.
        ApplicationServices.getSessionComponent().inject(this)
    }

    companion object
}
