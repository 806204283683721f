package com.draderen.careworkerapp.data_legacy

import android.content.Context
import app.contracts.HasDependencies

/**
 * Finds the component dependencies that the Application holds, keyed by their class. The
 * Application must implement HasDependencies.
 */
object ComponentLookup {

    @JvmStatic
    fun from(context: Context): Map<Class<out Any>, Any> =
        (context.applicationContext as HasDependencies).dependencies
}
