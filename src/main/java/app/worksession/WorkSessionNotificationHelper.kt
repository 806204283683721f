/*
 * Schedules and cancels clock-out reminder notifications for visits and registers location
 * tracking that can raise one. On construction it gives the manager the work session back stack as
 * its content intent and creates two high-importance channels, one for scheduled reminders and one
 * for location-triggered ones. As a LocationListener, onLocationUpdate schedules a reminder alarm,
 * onLocationSample registers tracking and onProviderStatus clears both for a visit. Notifications
 * are never posted directly: each is built and placed inside an Intent for
 * WorkSessionNotificationReceiver. setGeofenceManager must be called before tracking can be added
 * or removed.
 */
package app.worksession

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.alarm.WorkSessionAlarms
import app.datetime.toDate
import app.navigation.WorkSessionNavigator
import app.notifications.AppNotificationManager
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.schedule.visit.VisitLoaderActivity
import com.draderen.careworkerapp.helpers.notifications.VisitNotificationClickReceiver
import com.draderen.core.util.DateUtil
import com.draderen.core.util.notification.WorkSessionNotificationReceiver
import device.LocationListener
import device.LocationTracker
import logging2.LoggerProvider

class WorkSessionNotificationHelper(context: Context,
                                    private val mNotificationManager: AppNotificationManager = AppNotificationManager(context)
) : ContextWrapper(context), LocationListener {

    companion object {}

    //region Variable
    private var geofenceManager: LocationTracker? = null
    //endregion

    //region
    init {
        // This runs before any notification is built here, so the manager already holds this
        // content intent.
        val stackTaskBuilder = WorkSessionNavigator.buildWorkSessionStack(this)
        mNotificationManager.contentIntent = stackTaskBuilder

        createNotificationChannels()
    }

    /**
     * Null ids are ignored. Otherwise both the pending alarm and any posted notification keyed by
     * the visit id are cancelled, so the reminder neither fires later nor stays visible.
     */
    private fun cancelNotification(visitId: Int?) {
        if (visitId != null) {
            WorkSessionAlarms.cancelAlarm(this, visitId)
            mNotificationManager.cancelNotification(this, visitId)
        }
    }

    /**
     * When no tracker is set, this logs an error but carries on, and the safe call turns the stop
     * into a no-op. Tracking is keyed by the visit id as a string, so visit 42 stops "42".
     */
    private fun removeGeofence(visitId: Int?) {
        geofenceManager ?: LoggerProvider.getLogger().error(
            "WorkSessionNotificationHelper",
            Exception("The GeofenceManager is not initialized")
        )
        visitId?.let {
            geofenceManager?.stopTrackingFor(it.toString())
        }
    }

    /**
     * The visit id is the request code, so each visit gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras of an existing one for the same visit.
     */
    private fun createCancelPendingIntent(visitId: Int): PendingIntent {
        val intent = Intent(this, VisitNotificationClickReceiver::class.java)
        intent.putExtra("VisitLoaderActivity.extra_visit_id", visitId)
        intent.putExtra("cancel_notification_extra", true)
        return PendingIntent.getBroadcast(this, visitId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createClockOutLocationPendingIntent(visitId: Int?, clockOutTime: Long?): PendingIntent {
        // The !! throws NullPointerException if clockOutTime is null. The time is formatted as
        // 24-hour "HH:mm", for example 17:05, and inserted into the title.
        val clockOutTimeFormatted = DateUtil.formatDateInZone(clockOutTime!!.toDate(), null, "HH:mm")
        val notification = mNotificationManager.createNotification(
            title = String.format(this.getString(R.string.notification_clockout_location_title), clockOutTimeFormatted) ,
            text = getString(R.string.notification_clockout_location_body),
            channelId = "channel_clock_out_geofence",
            priority = NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification_alaya)
            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.ac_blue_deep))
            .setShowWhen(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(createVisitPendingIntent(visitId))
        // The built notification travels inside the intent, together with the visit id as its
        // notification id.
        val notificationIntent = Intent(this, WorkSessionNotificationReceiver::class.java)
        notificationIntent.putExtra("NotificationReceiver-notification_id", visitId)
        notificationIntent.putExtra("NotificationReceiver-notification", notification.build())

        // From Android 12 every PendingIntent must declare its mutability. This one is mutable, so
        // whoever sends it can fill in the intent. A null visit id uses request code 0.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(this, visitId ?: 0, notificationIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getBroadcast(this, visitId ?: 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        return pendingIntent
    }

    /**
     * Returns null when there is no visit id, which leaves the click or action without a target.
     */
    private fun createVisitPendingIntent(visitId: Int?): PendingIntent? {
        visitId?.let {
            val intent = Intent(this, VisitLoaderActivity::class.java)
            intent.putExtra("VisitLoaderActivity.extra_visit_id", it)
            // CLEAR_TOP together with SINGLE_TOP brings an existing VisitLoaderActivity forward
            // with this intent, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // From Android 14 the creator must opt in before the activity can be started from the
            // background when this intent is sent; earlier versions pass no options.
            val pendingIntentOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                android.app.ActivityOptions.makeBasic().setPendingIntentCreatorBackgroundActivityStartMode(android.app.ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle()
            } else { null }
            return PendingIntent.getActivity(this, it, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE, pendingIntentOptions)
        }
        return null
    }

    /**
     * Both values must be non-null, although only the visit id goes into the intent.
     */
    private fun createGoToVisitPendingIntent(alarmTime: Long?, visitId: Int?): PendingIntent? {
        if (alarmTime != null && visitId != null) {
            return createVisitPendingIntent(visitId)
        }
        return null
    }

    /**
     * The two channels have the same name and settings and differ only in id. Those ids must match
     * the channelId values passed to createNotification.
     */
    private fun createNotificationChannels() {
        val channel = NotificationChannel(
            "channel_clock_out_scheduled",
            getString(R.string.clock_out),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.setShowBadge(true)
        channel.enableVibration(true)
        mNotificationManager.createNotificationChannel(channel)

        val geofenceChannel = NotificationChannel(
            "channel_clock_out_geofence",
            getString(R.string.clock_out),
            NotificationManager.IMPORTANCE_HIGH
        )
        geofenceChannel.enableLights(true)
        geofenceChannel.lightColor = Color.RED
        geofenceChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        geofenceChannel.setShowBadge(true)
        geofenceChannel.enableVibration(true)
        mNotificationManager.createNotificationChannel(geofenceChannel)
    }

    /**
     * Nothing is shown now. The notification is built, packed into a receiver intent and handed to
     * WorkSessionAlarms for alarmTime, keyed by the visit id that cancelNotification later uses.
     */
    private fun showClockOutScheduledNotification(alarmTime: Long, clockOutTime: Long, visitId: Int, source: String?) {
        val clockOutTimeFormatted = DateUtil.formatDateInZone(clockOutTime.toDate(), null, "HH:mm")
        val notification = mNotificationManager.createNotification(
            title = getString(R.string.notification_clockout_date_body),
            text = String.format(this.getString(R.string.notification_clockout_date_title), clockOutTimeFormatted) ,
            channelId = "channel_clock_out_scheduled",
            priority = NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notification_alaya)
            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.ac_blue_deep))
            .setShowWhen(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(android.R.drawable.ic_menu_view, getString(R.string.go_to_visit), createGoToVisitPendingIntent(alarmTime, visitId))
            .addAction(android.R.drawable.ic_menu_view, getString(R.string.cancel), createCancelPendingIntent(visitId))
        val notificationIntent = Intent(this, WorkSessionNotificationReceiver::class.java)
        notificationIntent.putExtra("NotificationReceiver-notification_id", visitId)
        notificationIntent.putExtra("NotificationReceiver-notification", notification.build())
        WorkSessionAlarms.scheduleAlarm(this, visitId, alarmTime, notificationIntent)
    }
    //endregion

    override fun onLocationUpdate(alarmTime: Long?, clockOutTime: Long?, visitId: Int?, source: String?) {
        // If any value is missing, nothing is scheduled and nothing is logged.
        if (alarmTime != null && visitId != null && clockOutTime != null) {
            showClockOutScheduledNotification(alarmTime, clockOutTime, visitId, source)
        }
    }

    override fun onLocationSample(
        location: Location,
        radius: Float?,
        visitId: Int?,
        clockOutTime: Long?
    ) {
        // The !! throws NullPointerException if radius is null.
        addGeofence(location, radius!!, visitId, clockOutTime)
    }

    override fun onProviderStatus(visitId: Int?) {
        // Provider status notifications
        mNotificationManager.cancelNotification(this, 3001)
        mNotificationManager.cancelNotification(this, 3002)
        // Clears the visit's own alarm, notification and tracking; each of these steps skips a
        // null visit id.
        cancelNotification(visitId)
        removeGeofence(visitId)
    }

    //region Public
    fun setGeofenceManager(gpsTracker: LocationTracker?) {
        geofenceManager = gpsTracker
    }

    /**
     * Registers tracking around the location, keyed by the visit id string, with a PendingIntent
     * that carries the pre-built clock-out notification. Without a visit id and clock-out time
     * this does nothing; without a tracker it only logs an error.
     */
    fun addGeofence(location: Location, radius: Float, visitId: Int?, clockOutTime: Long?) {
        if (visitId != null && clockOutTime != null) {
            geofenceManager?.let {
                it.requestLocationUpdates(visitId.toString(), location, radius, createClockOutLocationPendingIntent(visitId, clockOutTime), 2)
            } ?: LoggerProvider.getLogger().error(
                "WorkSessionNotificationHelper",
                Exception("The GeofenceManager is not initialized")
            )
        }
    }
    //endregion
}
