/*
 * Converts between stored LocationTracking rows and Android Location objects. Both directions read
 * and write timestamps with the same DatePattern.YYY_MM_DD_T_HH_MM_SSZ format.
 */
package com.draderen.careworkerapp.data_legacy.model.location

import android.location.Location
import app.datetime.DatePattern
import app.datetime.formatTimestamp
import app.datetime.parseToTimestamp
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun LocationTracking.getDateTime() :LocalDateTime{
    val formatter =  DateTimeFormatter.ofPattern( DatePattern.YYY_MM_DD_T_HH_MM_SSZ.pattern)
    // location_date_time must be non-null and match the pattern, or parsing throws.
    return  LocalDateTime.parse(location_date_time, formatter)
}
fun LocationTracking.toLocation(): Location? {
    // Returns null unless both coordinates are present. Accuracy and time are copied only when
    // available.
    return if(latitude!=null && longitude!=null) {
        val location = Location("")
        location.latitude = latitude!!
        location.longitude = longitude!!
        if (accuracy_meters != null)
            location.accuracy = accuracy_meters.toFloat()
        if (location_date_time != null) {
            val time =  location_date_time!!.parseToTimestamp(
                    DatePattern.YYY_MM_DD_T_HH_MM_SSZ
            )
            // An unparseable timestamp leaves the location's time unset instead of failing.
            if (time != null) {
                location.time = time
            }
        }
        location
    }else {
        null
    }
}

/**
 * toInt truncates accuracy toward zero, so 12.9 m is stored as 12.
 */
fun Location.toLocationTracking(employee_id : Int) : LocationTracking{
    return LocationTracking(
        employee_id,
        this.time.formatTimestamp(
            DatePattern.YYY_MM_DD_T_HH_MM_SSZ
        ),
        latitude,
        longitude,
        this.accuracy.toInt()
    )
}
