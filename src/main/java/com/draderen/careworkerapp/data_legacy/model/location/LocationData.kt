/*
 * Plain holder for one employee location fix, with every field private.
 */
package com.draderen.careworkerapp.data_legacy.model.location

data class LocationData(
    private val employee_id: Int ,
    private val location_date_time:String ,
    private val latitude: Double,
    private val longitude:Double,
    private val accuracy_meters: Int
)
