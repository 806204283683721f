package com.draderen.core.util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The schedule's fetches (ACScheduleFragment.load) set its views inside tryCatchSuspend, so it must not leave the caller's thread. */
class CoroutineUtilsTest {
    @Test
    fun theBlockAndItsErrorRunOnTheCallersThreadAndAFailureGoesToOnError() {
        val caller = Thread.currentThread()
        val threads = mutableListOf<Thread>()
        val errors = mutableListOf<Exception>()
        runBlocking {
            tryCatchSuspend({ threads += Thread.currentThread(); throw IllegalStateException("hours") }) { threads += Thread.currentThread(); errors += it }
        }
        assertEquals(listOf(caller, caller), threads)
        assertSame(IllegalStateException::class.java, errors.single().javaClass)
    }
}
