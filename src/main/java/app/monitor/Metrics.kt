package app.monitor

/**
 * The chat client's metrics, one set per client context.
 */
class Metrics
