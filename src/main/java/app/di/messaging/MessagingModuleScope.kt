package app.di.messaging

import javax.inject.Scope

/**
 * The lifetime of the messaging feature's component: one instance per component of what
 * MessagingModule provides under it.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MessagingModuleScope
