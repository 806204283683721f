/*
 * Builds one MessagingInjector on first request and returns that same instance afterwards.
 */
package app.di.messaging

import android.content.Context

object MessagingComponentHolder {

    private lateinit var component: MessagingInjector

    @Synchronized
    fun getComponent(context: Context): MessagingInjector {
        if (!::component.isInitialized) {
            // Using the application context keeps the long-lived component from holding on to an
            // Activity.
            component = MessagingComponent.builder().setModule(MessagingModule(context.applicationContext)).build()
        }

        return component
    }
}
