package logging2

object IgnoredErrorFilter {
    /**
     * Determines if an error should be ignored based on its class or wrapped cause class.
     * @param ignoredClasses The set of exception classes to filter.
     * @param error The error to check.
     * @param checkCause Whether to recursively check the wrapped cause (default: true).
     * @return True if the error or its cause matches a filtered exception class, false otherwise.
     */
    fun isIgnored(ignoredClasses: Set<Class<out Exception>>, error: Throwable, checkCause: Boolean = true): Boolean {
        // Check the error's class
        if (ignoredClasses.any { it == error.javaClass }) return true

        // Check the error's cause class if wrapped
        error.cause?.let {
            // Checks each cause in turn. Matching uses the exact runtime class, so a subclass of a
            // listed exception is not ignored.
            if (checkCause) return isIgnored(ignoredClasses, it, checkCause = true)
        }

        // If no cause or cause doesn't match, don't ignore
        return false
    }
}
