/*
 * Checks that DateUtil's ISO dates read back as the instant they were written from, and that null,
 * empty or differently shaped text parses to null.
 */
package com.draderen.core.util

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The ISO dates that the schedule pages keep in their arguments (ACScheduleFragment). */
class DateUtilTest {
    @Test
    fun anIsoDateReadsBackAsTheSameInstant() {
        val date = Date(1_797_500_000_000L)
        assertEquals(date, DateUtil.parseIsoDate(DateUtil.formatIsoDate(date)))
        // A fixed text form too, so parsing isn't only tested against formatIsoDate's own output.
        assertEquals(date, DateUtil.parseIsoDate("2026-12-17T09:33:20UTC"))
    }

    @Test
    fun anEmptyOrUnreadableDateIsNull() {
        assertNull(DateUtil.parseIsoDate(null))
        assertNull(DateUtil.parseIsoDate(""))
        assertNull(DateUtil.parseIsoDate("17/12/2026"))
    }
}
