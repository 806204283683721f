package app.json.convert

import com.sendbird.android.shadow.com.google.gson.h_2
import com.sendbird.android.shadow.com.google.gson.k_2
import com.sendbird.android.shadow.com.google.gson.m_2
import com.sendbird.android.shadow.com.google.gson.n_2

/**
 * Parse failures of any kind are swallowed here without logging, unlike the accessors.
 */
fun String.parseJsonOrNull(): h_2? {
   var array: h_2? = null

   try {
      array = n_2.d(this).f()
   } catch (e: Exception) {
      // Text that is not a JSON array yields null.
   }

   return array
}

fun Collection<*>.toJsonArray(): h_2 {
   val array = h_2()

   // Items of any other type, including null, are skipped silently, so the result can be shorter
   // than the collection.
   for (item in this) {
      if (item is Char) {
         array.y(item)
      } else if (item is String) {
         array.C(item)
      } else if (item is Number) {
         array.B(item)
      } else if (item is Boolean) {
         array.w(item)
      } else if (item is k_2) {
         array.t(item)
      }
   }

   return array
}

/**
 * Elements whose conversion fails are dropped. The destination is appended to, not cleared, and
 * that same list is returned.
 */
fun h_2.addStrings(destination: MutableList<String>): List<String> {
   for (element in this) {
      val value = element.asStringOrNull()
      if (value != null) {
         destination.add(value)
      }
   }

   return destination
}

fun h_2.addLongs(destination: MutableList<Long>): List<Long> {
   for (element in this) {
      val value = element.asLongOrNull()
      if (value != null) {
         destination.add(value)
      }
   }

   return destination
}

fun h_2.addJsonObjects(destination: MutableList<m_2>): List<m_2> {
   for (element in this) {
      val value = element.asJsonObjectOrNull()
      if (value != null) {
         destination.add(value)
      }
   }

   return destination
}
