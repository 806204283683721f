/*
 * Holds the four colors the navigation bar uses and exposes them through getters. The constructor
 * defaults take text, enabled and disabled colors from AppColors and use a white background, while
 * defaults() returns a fixed white-on-black set. equals, hashCode and toString are written by hand
 * over all four colors, so two instances with equal colors compare equal.
 */
package components.navigation

import androidx.compose.ui.graphics.Color
import ui.theme.AppColors

class NavigationBarOptions(
    private val textColor: Color = AppColors.text(),
    private val enabledColors: Color = AppColors.enabled(),
    private val disabledColors: Color = AppColors.disabled(),
    private val backgroundColor: Color = Color.White
) {
    companion object {
        /**
         * Unlike the no-argument constructor, this ignores AppColors and uses white for text and
         * enabled icons and black for disabled icons and the background.
         */
        fun defaults(): NavigationBarOptions = NavigationBarOptions(
            textColor = Color.White,
            enabledColors = Color.White,
            disabledColors = Color.Black,
            backgroundColor = Color.Black
        )
    }

    fun getBackgroundColor(): Color = backgroundColor

    fun getDisabledColors(): Color = disabledColors

    fun getEnabledColors(): Color = enabledColors

    fun getTextColor(): Color = textColor

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is NavigationBarOptions) {
            return false
        }

        // Any new color field must be added here, in hashCode and in toString, or equal-looking
        // options could compare unequal.
        return textColor == other.textColor &&
            enabledColors == other.enabledColors &&
            disabledColors == other.disabledColors &&
            backgroundColor == other.backgroundColor
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 before adding the next color's hash, so
        // field order affects the result. It uses the same four fields as equals, keeping equal
        // instances' hashes equal.
        var result = textColor.hashCode()
        result = 31 * result + enabledColors.hashCode()
        result = 31 * result + disabledColors.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigationBarOptions(" +
            "textColor=$textColor, " +
            "enabledColors=$enabledColors, " +
            "disabledColors=$disabledColors, " +
            "backgroundColor=$backgroundColor)"
    }
}
