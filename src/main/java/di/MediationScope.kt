package di

import javax.inject.Scope

/**
 * The scope of the objects that AppServiceModule provides once per component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MediationScope
