package app.playservices;

import com.google.android.gms.common.api.Status;

import apicommon.ApiExceptions;

/**
 * An implementation of {@link ExceptionConverter} which converts a status to an exception using {@link ApiExceptions#fromStatus(Status)}.
 */
public class StatusExceptionConverter implements ExceptionConverter {

  @Override
  public final Exception convert(Status status) {
    return ApiExceptions.fromStatus(status);
  }
}
