package com.draderen.location.service

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import timber.log.Timber
import callback.CompletionCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking
import com.draderen.careworkerapp.data_legacy.model.location.getDateTime
import com.draderen.careworkerapp.data_legacy.model.location.toLocation
import com.draderen.careworkerapp.data_legacy.model.location.toLocationTracking
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpAuthException
import com.draderen.location.LocationUploadReceiver
import com.draderen.location.LocationUploadWorker
import device.NotificationDisplay
import device.OfflineAccess
import app.di5.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging2.LoggerProvider
import app.data.model.ValueHolder
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.location2.LocationTrackingService
import app.user.config2.UserConfigRepository
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date
import kotlin.coroutines.resumeWithException

/**
 * Android service responsible for tracking device location and persisting data.
 *
 * The service handles starting/stopping location updates, saving locations locally,
 * and scheduling uploads to the server when the connection and authentication state allow it.
 */
class LocationService : Service() {

    /**
     * Scope for internal coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Provides access to persisted location records stored on the device.
     */
    @Inject
    lateinit var locationDataAdapter: LocationTrackingService

    /**
     * Retrieves and stores user-specific configuration such as polling and upload frequencies.
     */
    @Inject
    lateinit var userConfigRepository: UserConfigRepository

    /**
     * Used to determine the offline and authentication state before uploading.
     */
    @Inject
    lateinit var connectionHelper: OfflineAccess

    /**
     * Wrapper around the platform location client that emits updates as a Flow.
     */
    @Inject
    lateinit var locationClient: LocationClient

    /**
     * Coroutine that is active while the service listens for location updates.
     */
    private var updatesJob: Job? = null

    /**
     * Keeps track of the last [LocationTracking] item that was persisted.
     */
    private var lastTracking: LocationTracking? = null

    /**
     * Display used to push notifications for the active foreground service.
     */
    @Inject
    lateinit var notificationManager: NotificationDisplay

    /**
     * Tracks the current state of batched uploads to avoid simultaneous syncs.
     */
    enum class SyncState { STARTED, NOT_STARTED, FAILED }
    private var syncState = SyncState.NOT_STARTED

    /**
     * Flags are read once per instance. A change takes effect on the next service creation.
     */
    private val isFrequencyFallbackEnabled = isEnabled(FeatureFlag2.LOCATION_FREQUENCY_FALLBACK)
    private val isUploadFixEnabled = isEnabled(FeatureFlag2.LOCATION_UPLOAD_FIX)

    /**
     * Lifecycle state of the foreground service, persisted in shared preferences.
     */
    enum class ServiceState {
        STARTED,
        STOPPED,
    }

    /**
     * Kicks off the location updates and prepares the persistent notification shown to the user.
     */
    private fun startTracking() {
        val notification = buildNotification()
        notificationManager.showNotification(notification, NOTIFICATION_ID)

        // Logged only. The flow reads the polling frequency again from the repository.
        val interval = userConfigRepository.locationTrackingConfig?.pollingFrequency

        Timber.tag(TAG).i("start - interval: $interval")

        startLocationUpdates(notificationManager, notification)
    }

    /**
     * Subscribes to the location flow and saves each update while keeping the notification fresh.
     */
    private fun startLocationUpdates(
        notificationManager: NotificationDisplay,
        notification: NotificationCompat.Builder
    ) {
        // Cancel any previous collector so a restart never collects the flow twice.
        updatesJob?.cancel()
        // catch covers only errors from the location flow itself; after it the flow completes and
        // collection ends.
        updatesJob = locationClient
            .getLocationFor(
                userConfigRepository.locationTrackingConfig?.pollingFrequency,
            )
            .catch { e ->
                LoggerProvider.get().errorWithTags(TAG, "Error starting location client: ${e.message}")
            }
            .onEach { location ->
                saveLocationTracking(location)
                // Reposts the same notification on each update, restoring it if it was dismissed.
                notificationManager.showNotification(notification, NOTIFICATION_ID)

                Timber.tag(TAG).i(
                    "${Date().time} -> ${location?.latitude}, ${location?.longitude}"
                )
            }
            .launchIn(scope)

        // Must run after startForegroundService, before the platform deadline for promoting the
        // service to the foreground.
        startForeground(NOTIFICATION_ID, notification.build())
    }

    /**
     * Tears down the foreground state and stops the service when a stop command is received.
     */
    private fun stopTracking() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Uploads all pending locations if the connection, auth state and upload timing allow it.
     */
    private fun uploadPendingLocations() {
        // Uploads need online mode plus an authenticated, valid session; any other state returns
        // without touching syncState.
        if (connectionHelper.isOfflineAllowed() ||
            !connectionHelper.isAuthenticated() ||
            !connectionHelper.isValid()
        ) {
            return
        }
        if(!shouldUpload()) return

        val locations = locationDataAdapter.getAll()
        if (!locations.isNullOrEmpty()) {
            // Set before the asynchronous lock so calls arriving meanwhile are turned away by
            // shouldUpload.
            syncState = SyncState.STARTED
            // Recorded before locking, so a failed lock or send still counts as a call for the
            // fallback spacing in shouldUpload.
            writeLastCallTime(this, System.currentTimeMillis())
            locationDataAdapter.saveAll(locations, object : CompletionCallback {
                override fun onComplete() {
                    // The batch sent is exactly the list that was locked.
                    uploadLocations(locations)
                }

                override fun error(e: Throwable?) {
                    syncState = SyncState.FAILED
                    handleAuthError(e)
                }
            })
        }
    }

    /**
     * Whether at least [minutes] have passed since the last upload call.
     */
    private fun hasElapsedMinutes(minutes: Int): Boolean {
        // Integer division truncates, so 14 min 59 s counts as 14. With no stored call time the
        // default 0 makes the elapsed span huge and the check passes.
        return (System.currentTimeMillis() - readLastCallTime(this)) / 60_000L >= minutes
    }

    /**
     * Resets the upload state and restarts location collection with the current configuration.
     */
    private fun restartTracking() {
        // Clears a STARTED state that may be stuck so the upload below is not blocked.
        syncState = SyncState.NOT_STARTED
        uploadPendingLocations()
        startTracking()
    }

    /**
     * Persists a new [LocationTracking] record and optionally triggers an upload.
     */
    private fun saveLocationTracking(location: Location?): Boolean  {
        // false means nothing was saved. true means a save was requested, and its result arrives
        // in the callback.
        if (location == null) {
            return false
        }
        if(!shouldRecordLocation(location)) {
            return false
        }

        val locationTracking = location.toLocationTracking(
            userConfigRepository.id
        )
        locationDataAdapter.deliverEntity(
            locationTracking,
            object : CompletionCallback {
                override fun onComplete() {
                    // Updated only after a successful save. After a failed save the next fix is
                    // still measured against the older record.
                    lastTracking = locationTracking
                    // With the upload-fix flag on, saving never uploads. Uploads then come only
                    // from onCreate and restartTracking in this class.
                    if (!isUploadFixEnabled) {
                        uploadPendingLocations()
                    }
                }

                override fun error(e: Throwable?) {
                    LoggerProvider.get().errorWithTags(TAG, e?.message.toString())
                }
            }
        )
        return true
    }

    /**
     * Handles default notification configuration such as icons and quick actions.
     */
    private fun buildNotification(): NotificationCompat.Builder {
        val contentTitle = getString(Strings.my_shift_in_progress)
        val message = getString(Strings.location_enabled_by_clock_tap_to_open)
        val builder = notificationManager.createNotification(
            contentTitle,
            message,
            NOTIFICATION_CHANNEL_ID,
            NotificationManagerCompat.IMPORTANCE_MIN
        )

        builder.setSmallIcon(DrawableResIds.ic_notification)
            .setOngoing(true)
            .setCategory("notification")
            .addAction(
                DrawableResIds.ic_launcher_foreground,
                getString(Strings.open_app),
                createLaunchPendingIntent()
            )
        return builder
    }

    /**
     * Registers the notification channel used by the foreground notification.
     */
    private fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            "Location Service",
            importance
        ).apply {
            enableVibration(false)
            setShowBadge(false)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Builds an action pending intent to bring the host app to the foreground.
     */
    private fun createLaunchPendingIntent(): PendingIntent? {
        // Null when the package has no launch activity, leaving the action without an intent.
        return packageManager.getLaunchIntentForPackage(packageName)
            ?.apply {
                setPackage(null)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }?.let { pendingLaunchIntent ->
                PendingIntent.getActivity(
                    this,
                    0,
                    pendingLaunchIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
    }

    /**
     * Uploads a batch of saved locations through the repository layer.
     */
    private fun uploadLocations(locations: List<LocationTracking>) {
        locationDataAdapter.uploadLocations(
            locations, object : CompletionCallback {
                override fun onComplete() {
                    // Both outcomes reset to NOT_STARTED, so a failed send does not block later
                    // uploads.
                    syncState = SyncState.NOT_STARTED

                }

                override fun error(e: Throwable?) {
                    syncState = SyncState.NOT_STARTED
                }
            }
        )
    }

    /**
     * Waits for the configuration to be fetched asynchronously.
     */
    private suspend fun awaitLocationConfig(): LocationConfig? = suspendCancellableCoroutine { continuation ->
        val callback = LocationConfigCallback(continuation)
        locationDataAdapter.fetchConfig(callback)
        // Cancellation only logs. The fetch itself keeps running and its late result is ignored.
        continuation.invokeOnCancellation {
            LoggerProvider.get().debug(TAG, "fetchLocationConfig cancelled")
        }
    }

    /**
     * Refreshes the cached location configuration by fetching it from the data adapter.
     */
    private fun refreshLocationConfig() {
        scope.launch {
            // A failed fetch throws, so the cached config is kept.
            try {
                userConfigRepository.locationTrackingConfig = awaitLocationConfig()
            } catch (e: Exception) {
                Timber.tag(TAG).i("fetchLocationConfig failed: ${e.message}")
            }
        }
    }

    /**
     * Determines whether a new location should be persisted based on configured thresholds.
     */
    private fun shouldRecordLocation(location: Location): Boolean {
        val config = userConfigRepository.locationTrackingConfig
        if (config != null) {
            val intervalMinutes = config.pollingFrequency
            val nowLocal = OffsetDateTime.now(ZoneOffset.UTC).toLocalDateTime()
            val lastDateTime = lastTracking?.getDateTime()
            if (lastDateTime != null) {
                // Both values are zone-less and now is UTC wall time, so the gap holds only if
                // getDateTime also yields UTC. toMinutes truncates: with pollingFrequency 5, a fix
                // 4 min 59 s after the last is dropped.
                val gapMinutes = Duration.between(lastDateTime, nowLocal).toMinutes()
                if (gapMinutes < intervalMinutes) {
                    return false
                }
            }
        }

        val accuracyThreshold = userConfigRepository.locationTrackingConfig?.accuracy
        // Accuracy is a radius in meters, so larger is worse. A value equal to the threshold is
        // also rejected.
        if (accuracyThreshold != null && location.accuracy >= accuracyThreshold) {
            return false
        }

        val rollupMeters = userConfigRepository.locationTrackingConfig?.rollup
        if (rollupMeters != null) {
            // Only compared with the last record saved by this instance. After the service is
            // recreated lastTracking is null, so the first fix skips both the interval and the
            // distance check.
            lastTracking?.toLocation()?.let { lastLocation ->
                if (lastLocation.distanceTo(location) <= rollupMeters) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Determines whether the pending locations are old enough to be uploaded.
     */
    private fun shouldUpload(): Boolean {

        // Only STARTED blocks. FAILED and NOT_STARTED both let a new attempt through.
        if (syncState == SyncState.STARTED) return false

        // With no config and the fallback flag on, a refresh is started and 15 minutes is used
        // meanwhile. With the flag off, the bare return exits shouldUpload with true, so any
        // pending batch uploads without a timing check.
        val uploadFrequency = userConfigRepository.locationTrackingConfig?.uploadFrequency
            ?: if (isFrequencyFallbackEnabled) {
                refreshLocationConfig()
                DEFAULT_UPLOAD_FREQUENCY_MINUTES
            } else {
                return true
            }

        // An empty store means nothing to upload.
        val oldestSavedLocation = locationDataAdapter.first?.getDateTime() ?: return false

        val nowLocal = OffsetDateTime.now(ZoneOffset.UTC).toLocalDateTime()
        val gapMinutes = Duration.between(oldestSavedLocation, nowLocal).toMinutes()
        // Upload only when the oldest saved location is strictly older than uploadFrequency. With
        // 15 minutes, a point 15 minutes old waits and one 16 minutes old triggers the batch.
        if (gapMinutes <= uploadFrequency) return false

        // With the fallback flag on, a second gate applies: uploadFrequency minutes must also have
        // passed since the last recorded upload call. With the flag off, the age of the oldest
        // point decides alone.
        return !isFrequencyFallbackEnabled || hasElapsedMinutes(uploadFrequency)
    }

    companion object {
        private const val TAG = "LocationService"
        /**
         * startForeground rejects an id of 0.
         */
        private const val NOTIFICATION_ID = 6001
        private const val NOTIFICATION_CHANNEL_ID = "location_service_channel_id"
        private const val ACTION_START = "action_start"
        private const val ACTION_STOP = "action_stop"
        private const val ACTION_RESTART = "action_restart"
        private const val ACTION_ADD_UPLOAD_WORKER = "action_add_upload_worker"
        private const val REQUEST_CODE = 3001
        private const val DEFAULT_UPLOAD_FREQUENCY_MINUTES = 15
        /**
         * The same string names both the preferences file and the key.
         */
        private const val LAST_COORDINATES_API_CALL = "LAST_COORDINATES_API_CALL"
        private const val PREFS_SERVICE_STATE = "SERVICE_STATE"
        private const val KEY_SERVICE_STATE = "SERVICE_STATE"
        private const val UPLOAD_WORKER_NAME = "upload_worker_request"

        /**
         * Writes the timestamp of the last upload call.
         */
        private fun writeLastCallTime(context: Context, lastCallTime: Long) {
            context.getSharedPreferences(LAST_COORDINATES_API_CALL, 0)
                .edit { putLong(LAST_COORDINATES_API_CALL, lastCallTime) }
        }
        private fun readLastCallTime(context: Context): Long {
            return context.getSharedPreferences(LAST_COORDINATES_API_CALL, 0).getLong(
                LAST_COORDINATES_API_CALL, 0L
            )
        }

        /**
         * Enqueues the [LocationUploadWorker] to ensure uploads are attempted in the background.
         */
        fun enqueueUploadWorker(context: Context) {
            Timber.i("$TAG: restart")
            val builder = OneTimeWorkRequest.Builder(LocationUploadWorker::class.java)
            val workRequest = builder.build()
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(UPLOAD_WORKER_NAME, ExistingWorkPolicy.KEEP, workRequest)
        }

        /**
         * Retrieves the last persisted service state from shared preferences.
         */
        fun getServiceState(context: Context): ServiceState? {
            val sharedPrefs = context.getSharedPreferences(PREFS_SERVICE_STATE, 0)
            // A missing value reads as STOPPED. An unknown stored name makes valueOf throw.
            val value = sharedPrefs.getString(KEY_SERVICE_STATE, ServiceState.STOPPED.name)
            return value?.let { ServiceState.valueOf(it) }
        }

        /**
         * Persists the provided [state].
         */
        fun setServiceState(context: Context, state: ServiceState) {
            val sharedPrefs = context.getSharedPreferences(PREFS_SERVICE_STATE, 0)
            sharedPrefs.edit { putString(KEY_SERVICE_STATE, state.name) }
        }

        /**
         * Starts the foreground location service.
         */
        fun startService(context: Context) {
            try {
                val intent = Intent(context.applicationContext, LocationService::class.java).apply {
                    action = ACTION_START
                }
                ContextCompat.startForegroundService(context.applicationContext, intent)
                // State is persisted only when the start call did not throw.
                setServiceState(context, ServiceState.STARTED)
            } catch (e: Exception) {
                LoggerProvider.get().errorWithTags(TAG, e.message.toString())
                Timber.i("$TAG: ${e.message}")
            }
        }


        /**
         * Sends a stop command to gracefully shut down the running service.
         */
        fun stopService(context: Context) {
            try {
                val intent = Intent(context.applicationContext, LocationService::class.java).apply {
                    action = ACTION_STOP
                }
                // The stop request also goes through startForegroundService. STOPPED is stored
                // without waiting for the service to act.
                ContextCompat.startForegroundService(context.applicationContext, intent)
                setServiceState(context, ServiceState.STOPPED)
            } catch (e: Exception) {
                LoggerProvider.get().errorWithTags(TAG, e.message.toString())
                Timber.i("$TAG: ${e.message}")
            }
        }

        /**
         * Forces the service to restart tracking and upload cycles.
         */
        fun restartService(context: Context) {
            try {
                val intent = Intent(context.applicationContext, LocationService::class.java).apply {
                    action = ACTION_RESTART
                }
                ContextCompat.startForegroundService(context.applicationContext, intent)
                setServiceState(context, ServiceState.STARTED)
            } catch (e: Exception) {
                LoggerProvider.get().errorWithTags(TAG, e.message.toString())
                Timber.i("$TAG: ${e.message}")
            }
        }
    }

    /**
     * Binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Injects required dependencies, prepares the notification channel, schedules uploads
     * and refreshes the location configuration.
     */
    override fun onCreate() {
        super.onCreate()
        // Injection must come first, since every lateinit field below depends on it.
        ComponentProvider.create(this).inject(this)

        createNotificationChannel()

        // Scheduling and the first upload use the cached config. The refresh that follows affects
        // only later decisions.
        scheduleUploadAlarm()
        uploadPendingLocations()
        refreshLocationConfig()
    }

    /**
     * Cancels the notification and outstanding coroutines when the service is destroyed.
     */
    override fun onDestroy() {
        // Cancelling the scope stops location collection and any pending config fetch.
        scope.cancel()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
        stopTracking()
        // Recorded here as well so destruction by the system also reads as STOPPED.
        setServiceState(this, ServiceState.STOPPED)
        super.onDestroy()
    }

    /**
     * Entry point for service commands such as start, stop, or restart.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag(TAG).i("onStartCommand: ${intent?.action}")
        when(intent?.action) {
            ACTION_START, null -> startTracking()
            ACTION_STOP -> {
                // Stop commands also arrive through startForegroundService, so the service must
                // enter the foreground before it stops.
                startForeground(NOTIFICATION_ID, buildNotification().build())
                stopTracking()
            }
            ACTION_RESTART -> restartTracking()
        }
        // When the system recreates the service it passes a null intent, which starts tracking
        // again.
        return START_STICKY
    }

    /**
     * Schedules the repeating upload alarm.
     */
    private fun scheduleUploadAlarm() {
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, LocationUploadReceiver::class.java).apply {
            action = ACTION_ADD_UPLOAD_WORKER
        }
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Cancel existing alarm to avoid duplicates
        alarmManager.cancel(pendingIntent)

        // Read from the cached config before refreshLocationConfig runs in onCreate, so a new
        // frequency applies only when the service is next created.
        val frequencyMinutes = userConfigRepository.locationTrackingConfig?.uploadFrequency
            ?: DEFAULT_UPLOAD_FREQUENCY_MINUTES
        // For example, 15 minutes gives 15 × 60 × 1000 = 900,000 ms. The 1000L keeps the math in
        // Long.
        val intervalMillis = frequencyMinutes * 60 * 1000L

        // The first alarm fires one interval from now. Elapsed realtime counts deep sleep and the
        // alarm wakes the device, but inexact delivery lets the system batch it.
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + intervalMillis,
            intervalMillis,
            pendingIntent
        )
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Forwards repository errors to the logger and resumes the pending suspension.
     */
    private class LocationConfigCallback(
        private val continuation: CancellableContinuation<LocationConfig?>
    ) : ResultCallback<LocationConfig> {
        override fun onResult(data: ValueHolder<LocationConfig>?) {
            continuation.resume(data?.value, null)
        }

        override fun error(e: Throwable) {
            // Errors resume with the exception, so the awaiting coroutine can keep the cached
            // config.
            continuation.resumeWithException(e)
            LoggerProvider.get().errorWithTags(TAG, e.message.toString())
        }
    }

    /**
     * Marks the user as unauthenticated when the server rejects the credentials.
     */
    private fun handleAuthError(e: Throwable?) {
        // Only an auth rejection marks the user unauthenticated. Other failures leave syncState
        // FAILED and a later call retries.
        if (e is HttpAuthException) {
            userConfigRepository.setAuthenticated(this, false)
        }
    }
}
