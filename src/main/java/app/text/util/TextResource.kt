package app.text.util

import android.content.Context

sealed class TextResource {
    class LiteralText(val str: String) : TextResource()
    class FormatResourceText(val resId: Int, vararg val args: Any) : TextResource()
    class IntResourceText(val resId: Int, vararg val args: Int?) : TextResource()

    fun resolve(context: Context): String {
        return when (this) {
            is FormatResourceText -> {
                context.getString(resId, *args)
            }
            is LiteralText -> str
            is IntResourceText -> {
                // Each non-null argument is a string resource id resolved to text; null arguments
                // are dropped, which shifts later ones left.
                context.getString(
                    resId,
                    *args.mapNotNull { it?.let { id -> context.getString(id) } }.toTypedArray()
                )
            }
        }
    }
}
