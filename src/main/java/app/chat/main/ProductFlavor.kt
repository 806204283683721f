/*
 * Maps each flavor to a shortcut that getValue prefixes to a value, so Core turns "1" into "c1".
 */
package app.chat.main

internal enum class ProductFlavor constructor(private val key: String, private val shortCut: String) {
    None("none", ""),
    Core("core", "c"),
    UIKit("sb_uikit", "u");

    fun getValue(value: String): String {
        return shortCut + value
    }

    companion object
}
