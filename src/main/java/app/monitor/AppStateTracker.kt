package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.chat.main.AppState
import app.json.convert.SerialExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import logging.Logger

/**
 * Derives foreground or background from activity pause and resume. Background is declared only
 * after 500 ms without a resume, so moving between activities (pause, then resume) broadcasts
 * nothing.
 */
class AppStateTracker(
    private val broadcaster: ListenerBroadcaster<StateListener> = ListenerBroadcaster(false)
) : Application.ActivityLifecycleCallbacks, HandlerRegistry<StateListener> {

    /**
     * Actual app state based on onActivityPaused/onActivityResumed.
     * This value will be changed to BACKGROUND, if we do NOT receive onActivityResumed in 500ms
     */
    private val state: AtomicReference<AppState> = AtomicReference(AppState.BACKGROUND)

    private var autoBackgroundDetection = true

    /**
     * Serial executor on which the lifecycle state changes are handled.
     */
    private val executor: SerialExecutor = SerialExecutor(name = "a-st")

    /**
     * Indicates whether the app is in the foreground.
     * If the SDK isn't currently in auto-background detection mode, it will **always** return `true`.
     *
     * @return true if the app is in the foreground or if auto-background detection is disabled; false otherwise.
     */
    fun isForeground(): Boolean = !autoBackgroundDetection || state.get() == AppState.FOREGROUND

    /**
     * Resets the tracker to the initial background state and cancels any pending background check.
     */
    fun reset() {
        // Cancelling first keeps a pending 500 ms check from running after the reset.
        executor.cancelAll()
        state.set(AppState.BACKGROUND)
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.dev("onActivityPaused: ${activity.packageName}:${activity.localClassName}")
        // Both callbacks go through one serial executor, so pause and resume are handled in the
        // order they arrive.
        executor.execute { postPauseCheck() }
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.dev("onActivityResumed: ${activity.packageName}:${activity.localClassName}")
        executor.execute { postResume() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private fun scheduleBackgroundCheck() {
        // Each pause restarts the 500 ms window instead of stacking checks.
        executor.cancelAll()
        executor.schedule({
            Logger.dev("onActivityPausedInternal. current : $state, set : ${AppState.BACKGROUND}")
            // State flips even with detection off. Only the FOREGROUND to BACKGROUND transition
            // broadcasts, so repeated checks notify once.
            val backgroundState = state.compareAndSet(AppState.FOREGROUND, AppState.BACKGROUND)

            if (!autoBackgroundDetection) {
                Logger.dev("getAutoBackgroundDetection() : $autoBackgroundDetection")
                return@schedule
            }

            if (backgroundState) {
                broadcaster.broadcast {
                    onEnterBackground()
                }
            }
        }, 500, TimeUnit.MILLISECONDS)
    }

    /**
     * Called when an activity is resumed.
     */
    fun markForeground() {
        Logger.dev("onActivityResumedInternal. current : $state, set : ${AppState.FOREGROUND}")
        // A resume within 500 ms of a pause finds state still FOREGROUND, so the swap fails and no
        // listener is notified. The cancel below drops the pending check.
        val foregroundState = state.compareAndSet(AppState.BACKGROUND, AppState.FOREGROUND)

        executor.cancelAll()
        if (!autoBackgroundDetection) {
            Logger.dev("autoBackgroundDetection : $autoBackgroundDetection")
            return
        }

        if (foregroundState) {
            broadcaster.broadcast {
                onEnterForeground()
            }
        }
    }

    // HandlerRegistry

    override fun register(listener: StateListener) {
        broadcaster.register(listener)
    }

    override fun registerWithKey(key: String, listener: StateListener, isInternal: Boolean) {
        broadcaster.registerWithKey(key, listener, isInternal)
    }

    override fun unregister(listener: StateListener): StateListener? {
        return broadcaster.unregister(listener)
    }

    override fun unregisterByKey(key: String): StateListener? {
        return broadcaster.unregisterByKey(key)
    }

    private fun postPauseCheck() = scheduleBackgroundCheck()
    private fun postResume() = markForeground()
}
