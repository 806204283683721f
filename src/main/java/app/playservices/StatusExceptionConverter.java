package app.playservices;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.ApiExceptionUtil;

/**
 * An implementation of {@link ExceptionConverter} which converts a status to an exception using {@link ApiExceptionUtil#fromStatus(Status)}.
 */
public class StatusExceptionConverter implements ExceptionConverter {

  @Override
  public final Exception convert(Status status) {
    return ApiExceptionUtil.fromStatus(status);
  }
}
