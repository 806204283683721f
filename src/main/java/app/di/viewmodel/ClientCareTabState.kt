/*
 * Holds the selected tab index and both tabs' item lists.
 */
package app.di.viewmodel

import app.session.CareItem

data class ClientCareTabState(
    val currentIndex : Int,
    val deliveryItems: List<CareItem>,
    val managementItems: List<CareItem>
)
