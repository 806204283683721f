/*
 * Checks on a work session and on the device. Each suspending method takes the session and returns
 * it, so checks can run one after another. The plain methods report the location permission level
 * and type and whether power save mode is on. validate instead reports to a listener and takes an
 * enforce flag and an optional other session.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException

/**
 * The suspending checks return the session, or throw when it fails them.
 */
interface IACWorkSessionProximityValidator {
    @Throws(ACWorkSessionNotTodayException::class)
    suspend fun isToday(workSession: ACWorkSession): ACWorkSession
    @Throws(ACWorkSessionProximityException::class)
    suspend fun verifyUserProximity(workSession: ACWorkSession): ACWorkSession
    /**
     * otherWorkSession may be null.
     */
    suspend fun isRepeatClockIn(workSession: ACWorkSession, otherWorkSession: ACWorkSession?): ACWorkSession
    suspend fun verifyClientLocation(workSession: ACWorkSession): ACWorkSession
    suspend fun verifyUserLocation(workSession: ACWorkSession): ACWorkSession
    fun hasPreciseLocationPermission(): Boolean
    fun hasCoarseLocationPermission(): Boolean
    fun isPowerSaveModeOn(): Boolean
    fun locationPermissionType(): LocationPermissionType
    fun validate(workSession: ACWorkSession, listener: IACWorkSessionProximityValidateListener, enforce: Boolean, otherWorkSession: ACWorkSession?)
}
