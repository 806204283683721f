package app.playservices;

import com.google.android.gms.common.api.Status;

/** Converts a {@link Status} to an {@link Exception}. */
public interface ExceptionConverter {
  /** Whatever the implementation, converts status to an exception. */
  Exception convert(Status status);
}
