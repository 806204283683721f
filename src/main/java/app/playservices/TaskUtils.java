package app.playservices;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.ApiExceptionUtil;

/**
 * Helpers for completing a {@link TaskCompletionSource} from a {@link Status}. Failures are converted with
 * {@link ApiExceptionUtil#fromStatus(Status)}.
 */
public class TaskUtils {

  public static void completeVoid(Status status, TaskCompletionSource<Void> source) {
    // On success a Void task completes with a null result.
    complete(status, null, source);
  }

  public static <ResultT> void complete(Status status, ResultT result, TaskCompletionSource<ResultT> source) {
    // The source gets either the result or the exception, never both. Failures are mapped through
    // ApiExceptionUtil.
    if (status.isSuccess()) {
      source.setResult(result);
    } else {
      source.setException(ApiExceptionUtil.fromStatus(status));
    }
  }

}
