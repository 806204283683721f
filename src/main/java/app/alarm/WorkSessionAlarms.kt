/*
 * Schedules, cancels and tracks work-session broadcast alarms, using each alarm's integer id as
 * the PendingIntent request code. Every scheduled id is also saved as a string in a private
 * SharedPreferences set. On Android versions before 14, cancelAllAlarms uses that set to rebuild
 * and cancel each PendingIntent. Cancelling rebuilds the PendingIntent from an Intent aimed at
 * WorkSessionNotificationReceiver, so it matches only alarms whose Intent is equal to that one
 * under Intent.filterEquals.
 */
package app.alarm

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.draderen.core.util.notification.WorkSessionNotificationReceiver

object WorkSessionAlarms {

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun scheduleAlarm(context: Context, id: Int, triggerAtMillis: Long, intent: Intent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The id is saved before scheduling, so it stays tracked even if the AlarmManager call
        // below throws.
        addAlarmId(context, id)
        // Below Android 12 (S) exact alarms need no grant; from S on, without the exact-alarm
        // grant the code uses an inexact set, which the system may defer.
        val exactAlarm =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        // FLAG_UPDATE_CURRENT makes a second call with the same id and a matching Intent reuse the
        // existing PendingIntent with the new extras, so the new alarm replaces the old one.
        val pi = PendingIntent.getBroadcast(
            context,
            id,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (exactAlarm)
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pi
            )
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
    }

    @JvmStatic
    fun cancelAlarm(context: Context, id: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context.applicationContext, WorkSessionNotificationReceiver::class.java)
        val pi = PendingIntent.getBroadcast(
            context.applicationContext,
            id,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        alarmManager.cancel(pi)
        removeAlarmId(context, id)
    }

    @JvmStatic
    fun cancelAllAlarms(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // cancelAll exists only from Android 14 and removes every alarm the app has set, tracked
        // or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            alarmManager.cancelAll()
        } else {
            // Older versions can cancel only the ids saved by scheduleAlarm; an empty set cancels
            // nothing.
            val alarmIdList = getAlarmIds(context)
            for (id in alarmIdList) {
                val intent =
                    Intent(context.applicationContext, WorkSessionNotificationReceiver::class.java)
                val pi = PendingIntent.getBroadcast(
                    context.applicationContext,
                    id,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                alarmManager.cancel(pi)
            }
            clearAlarmIds(context)
        }
    }

    private fun getAlarmPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("AlarmIdPrefs", Context.MODE_PRIVATE)

    private fun getAlarmIds(context: Context): Set<Int> {
        val prefs = getAlarmPrefs(context)
        val alarmIds = prefs.getStringSet("AlarmIds", emptySet()) ?: emptySet()
        // Ids are kept as strings because SharedPreferences stores only string sets; any
        // non-numeric entry would make toInt throw NumberFormatException.
        return alarmIds.map { it.toInt() }.toSet()
    }

    private fun addAlarmId(context: Context, id: Int) {
        val currentIds = getAlarmIds(context).toMutableSet()
        currentIds.add(id)
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the next getAlarmIds call in this process already sees the new id.
        getAlarmPrefs(context).edit()
            .putStringSet("AlarmIds", currentIds.map { it.toString() }.toSet()).apply()
    }

    private fun removeAlarmId(context: Context, id: Int) {
        val currentIds = getAlarmIds(context).toMutableSet()
        // Removing an id that was never saved leaves the stored set unchanged.
        currentIds.remove(id)
        getAlarmPrefs(context).edit()
            .putStringSet("AlarmIds", currentIds.map { it.toString() }.toSet()).apply()
    }

    private fun clearAlarmIds(context: Context) {
        getAlarmPrefs(context).edit().putStringSet("AlarmIds", emptySet()).apply()
    }
}
