package app.clients

/**
 * Two variants, each a single shared instance, so reference equality identifies them.
 */
sealed interface Strategy {

    object DefaultStrategy : Strategy

    object NoopStrategy : Strategy
}
