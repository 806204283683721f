package result

sealed interface AsyncResult<out T> {
    data class Loading<T>(val data: T? = null ) : AsyncResult<T>
    data class Success<T>(val data: T,) : AsyncResult<T>
    data class Error<T>(val exception: Throwable?) : AsyncResult<T>
}
