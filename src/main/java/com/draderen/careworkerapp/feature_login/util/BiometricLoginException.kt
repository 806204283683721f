/*
 * Plain Exception subclass whose message and cause both default to null.
 */
package com.draderen.careworkerapp.feature_login.util

class BiometricLoginException(message: String? = null, cause: Throwable? = null) :
	Exception(message, cause)
