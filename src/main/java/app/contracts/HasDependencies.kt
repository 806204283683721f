package app.contracts

/**
 * Held by the Application: the component dependencies that features look up by their class.
 */
interface HasDependencies {
    val dependencies: Map<Class<out Any>, Any>
}
