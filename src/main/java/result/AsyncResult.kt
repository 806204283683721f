/*
 * Async outcome: loading with optional data, success with data, or error with a possibly null
 * cause.
 */
package result

sealed interface AsyncResult<out T> {
    data class LoadingResult<out T>(val data: T? = null ) : AsyncResult<T>
    data class SuccessResult<out T>(val data: T,) : AsyncResult<T>
    data class ErrorResult<out T>(val exception: Throwable?) : AsyncResult<T>
}
