package result

sealed interface AsyncResult<out T> {
    data class LoadingResult<T>(val data: T? = null ) : AsyncResult<T>
    data class SuccessResult<T>(val data: T,) : AsyncResult<T>
    data class ErrorResult<T>(val exception: Throwable?) : AsyncResult<T>
}
