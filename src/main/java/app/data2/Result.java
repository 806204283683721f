package app.data2;

/**
 * The outcome of a request as ResultLiveData carries it: a status with the data on success, or the
 * error. A new Result has no status until success or error is called.
 */
public class Result<T> {

    public enum ResourceStatus {
        SUCCESS,
        ERROR
    }

    private ResourceStatus status;
    private T data;
    private Throwable error;

    @SuppressWarnings("unchecked")
    public <R> Result<R> success(R data) {
        Result<R> result = (Result<R>) this;
        result.status = ResourceStatus.SUCCESS;
        result.data = data;
        result.error = null;
        return result;
    }

    @SuppressWarnings("unchecked")
    public <R> Result<R> error(Throwable error) {
        Result<R> result = (Result<R>) this;
        result.status = ResourceStatus.ERROR;
        result.data = null;
        result.error = error;
        return result;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
