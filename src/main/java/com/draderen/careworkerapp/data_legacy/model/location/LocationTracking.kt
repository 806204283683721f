/*
 * ORMLite entity for table tbl_location_tracking, holding one location fix per row. Each column
 * name is also its Gson key, taken from the same companion constants. It extends
 * ACBaseUuidDbModel, and getGenericClass reports this concrete type to that base.
 */
package com.draderen.careworkerapp.data_legacy.model.location

import com.draderen.careworkerapp.data_legacy.model.ACBaseUuidDbModel
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.PersistedField

@DatabaseTable(tableName = "tbl_location_tracking")
data class LocationTracking(

    @SerializedName(FIELD_EMPLOYEE_ID)
    @DatabaseField(canBeNull = false, columnName = FIELD_EMPLOYEE_ID)
    @PersistedField
     val employee_id: Int,

    @SerializedName(FIELD_LOCATION_DATE_TIME)
    @DatabaseField(canBeNull = true, columnName = FIELD_LOCATION_DATE_TIME)
    @PersistedField
     val location_date_time:String? ,

    @SerializedName(FIELD_LATITUDE)
    @DatabaseField(canBeNull = true, columnName = FIELD_LATITUDE)
    @PersistedField
     val latitude: Double? ,

    @SerializedName(FIELD_LONGITUDE)
    @DatabaseField(canBeNull = true, columnName = FIELD_LONGITUDE)
    @PersistedField
     val longitude:Double?,

    @SerializedName(FIELD_ACCURACY_METERS)
    @DatabaseField(canBeNull = true, columnName = FIELD_ACCURACY_METERS)
    @PersistedField
     val accuracy_meters: Int?

): ACBaseUuidDbModel<LocationTracking>() {

    /**
     * ORMLite needs a no-argument constructor to build rows before it fills in their fields. This
     * one sets employee 0 and every other column to null.
     */
    constructor() : this(0,null,null,null,null)

    /**
     * Hands the base class the concrete class object, which its generic type alone cannot supply
     * at runtime.
     */
    override fun getGenericClass(): Class<LocationTracking> {
        return LocationTracking::class.java
    }
    companion object {
        const val FIELD_EMPLOYEE_ID = "employee_id"
        const val FIELD_LOCATION_DATE_TIME = "location_date_time"
        const val FIELD_LATITUDE = "latitude"
        const val FIELD_LONGITUDE = "longitude"
        const val FIELD_ACCURACY_METERS = "accuracy_meters"

    }
}
