package exceptions

/**
 * A failure the app has no details about, e.g. a request that ended without a result or an error.
 */
class GenericFailureException : Exception()
