package com.draderen.repositories.messaging.model

import android.os.Parcel
import android.os.Parcelable

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

import ixrorix.PersistedField

/**
 * Stores user specific settings about how they want to receive messages and notifications.
 *
 * @property is_closed Is closed
 * @property web_notifications_enabled Web notifications enabled
 * @property push_notifications_enabled Push notifications enabled; not serialized and not marked
 *                                      as persisted.
 */
data class Settings(
    @PersistedField
    @SerializedName("is_closed")
    val is_closed: Boolean,

    @PersistedField
    @SerializedName("web_notifications_enabled")
    val web_notifications_enabled: Boolean,

    val push_notifications_enabled: Boolean
) : BaseModel(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag is written as an int, 1 for true and 0 for false, in this exact order.
     * createFromParcel reads them back by position, so reordering either side swaps the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (is_closed) 1 else 0)
        out.writeInt(if (web_notifications_enabled) 1 else 0)
        out.writeInt(if (push_notifications_enabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Settings> = Creator()
    }
}
