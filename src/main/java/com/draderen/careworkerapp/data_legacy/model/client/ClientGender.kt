/*
 * Maps single-letter gender codes to an enum, falling back to UNDEFINED, and turns each value into
 * display text.
 */
package com.draderen.careworkerapp.data_legacy.model.client

import android.content.Context
import app.res.ids.Strings

enum class ClientGender(val value: String) {
    MALE(value = "M"),
    FEMALE(value = "F"),
    OTHER(value = "O"),
    UNDEFINED(value = "-");

    companion object {
        /**
         * Matching ignores case, so "f" gives FEMALE; null or an unlisted code such as "X" gives
         * UNDEFINED rather than throwing.
         */
        fun fromString(s: String?): ClientGender {
            if (s == null) return ClientGender.UNDEFINED

            ClientGender.entries.forEach {
                if (it.value.equals(s, ignoreCase = true)) return it
            }

            return ClientGender.UNDEFINED
        }

        /**
         * An extension declared in the companion; UNDEFINED returns a literal dash instead of a
         * string resource.
         */
        fun ClientGender.getLocalizedValue(context: Context): String = when (this) {
            ClientGender.MALE -> context.getString(Strings.gender_male)
            ClientGender.FEMALE -> context.getString(Strings.gender_female)
            ClientGender.OTHER -> context.getString(Strings.gender_other)
            ClientGender.UNDEFINED -> "-"
        }
    }
}
