/*
 * Four UI states for the details view; only Loaded carries data, a name.
 */
package ralsavan.details

import com.draderen.core.data.model.BaseModel

sealed class RalsaVanDetailsState : BaseModel() {
    object Loading: RalsaVanDetailsState()
    data class Loaded(val name: String): RalsaVanDetailsState()
    object Empty: RalsaVanDetailsState()
    object Error: RalsaVanDetailsState()
}
