/*
 * Pairs a key string with a list of topic strings.
 */
package com.draderen.careworkerapp.services.firebase.data

data class SessionKey(val key: String,
                      val topics: List<String>)
