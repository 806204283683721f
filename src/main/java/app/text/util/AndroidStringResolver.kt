package app.text.util

import android.content.Context

class AndroidStringResolver(private val context: Context) : KeyStringMatcher {

  /**
   * Falls back to returning the key itself when no string resource has that name or the lookup
   * throws.
   */
  private fun lookupByName(name: String, context: Context): String {
    var result = name
      try {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        result = getStringById(id)
      } catch (_: Exception) {
      }

    return result
  }

  override fun getStringByKey(key: String): String {
    return lookupByName(key, context)
  }

  override fun getStringById(id: Int): String {
    return context.getString(id)
  }
}
