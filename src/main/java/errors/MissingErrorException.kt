package errors

/**
 * Thrown in place of an error that a failure callback reported without any Throwable.
 */
class MissingErrorException : Exception("The failure carried no error")
