package com.draderen.careworkerapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.AnalyticsSink
import app.binding.MainActivityBinding
import app.di2.createComponent
import app.main.MainViewModel
import app.services.ApplicationServices
import app.user.config2.UserConfigRepository
import app.util.lazy.MapViewModelFactory
import broadcast.BroadcastFilters
import broadcast.BroadcastSender
import com.draderen.careworkerapp.controllers.splash.ACSplashActivity
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import network.ConnectionHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging2.Logger
import session.SessionBackgroundHelper

/**
 * Hosts the Compose screens of the sign-in area (the AuthAction routes of MainNavigation). The
 * route to open comes in the extra_start_location extra, by its name; without it the host screen
 * opens. Members are injected by DaggerAppComponent (app.di2).
 */
class MainActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: MapViewModelFactory

    @Inject
    lateinit var deviceSettings: ACDeviceSettings

    @Inject
    lateinit var userSettings: ACUserSettings

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var userConfigRepository: UserConfigRepository

    @Inject
    lateinit var sessionBackgroundHelper: SessionBackgroundHelper

    @Inject
    lateinit var connectionHelper: ConnectionHelper

    @Inject
    lateinit var analyticsSink: AnalyticsSink

    /**
     * Scoped to this activity's store and built by the injected factory.
     */
    val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        ViewModelStoreProvider(this),
        { viewModelFactory },
        CreationExtrasProvider(null, this)
    )

    private lateinit var binding: MainActivityBinding

    /**
     * Counts the compositions of the navigation; a new value starts it afresh.
     */
    private var navigationGeneration = 0

    /**
     * App broadcasts (connection, session and upload changes) are handed to the view model.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mainViewModel.handleIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        createComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The Compose screens draw their own top bars.
        binding.toolbar.visibility = View.GONE
        binding.warningBanner.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        showContent()

        // Restart requests of the routes reach restartNavigation through EventStateCollector.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectEvents(this@MainActivity)
            }
        }
        BroadcastSender.registerLocalReceiver(this, broadcastReceiver, BroadcastFilters.getActionFilter())
    }

    override fun onDestroy() {
        BroadcastSender.unregisterLocalReceiver(this, broadcastReceiver)
        super.onDestroy()
    }

    /**
     * A new start location for the running screen starts its navigation there afresh; the one it
     * shows already (each of several 401s asks for the renewal) keeps the screen and what is typed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val shown = getIntent().getStringExtra(EXTRA_START_LOCATION)
        setIntent(intent)
        if (shown == null || shown != intent.getStringExtra(EXTRA_START_LOCATION)) showContent()
    }

    /**
     * The app's navigation starts again from the launcher, which picks the screen for the app's
     * state (a screen asks for this when its flow continues outside these routes).
     */
    fun restartNavigation() {
        startActivity(
            Intent(this, ACSplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /**
     * Signs the user out on this device and starts the app again from its launcher.
     */
    fun logout() {
        userSettings.clearAuthentication()
        ApplicationServices.getUserComponent(null)
        startActivity(
            Intent(this, ACSplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    private fun showContent() {
        val startName = intent.getStringExtra(EXTRA_START_LOCATION)
        // Absent when the caller did not say; MainContent then applies its default.
        val flag = if (intent.hasExtra(EXTRA_SHOULD_CLEAR_BIOMETRICS)) {
            intent.getBooleanExtra(EXTRA_SHOULD_CLEAR_BIOMETRICS, false)
        } else {
            null
        }
        val content = MainContent(this, startName, flag)
        val generation = ++navigationGeneration
        binding.warningBanner.setContent {
            key(generation) {
                content.Content()
            }
        }
    }

    companion object {
        const val EXTRA_START_LOCATION = "extra_start_location"
        const val EXTRA_SHOULD_CLEAR_BIOMETRICS = "extra_should_clear_biometrics"
    }
}
