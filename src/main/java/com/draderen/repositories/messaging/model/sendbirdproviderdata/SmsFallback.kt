/*
 * Pairs excluded user ids, typed Any, with a wait in whole seconds.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class SmsFallback(
    val exclude_user_ids: List<Any>,
    val wait_seconds: Int
)
