/*
 * Zero-argument Boolean function reporting whether the TOKEN_AUTH feature flag is enabled.
 */
package app.config2

import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

internal object TokenAuthCheck : () -> Boolean {
    override fun invoke() = FeatureFlag2.TOKEN_AUTH.isEnabled()
}
