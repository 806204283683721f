/*
 * Returns the ProgressNoteCache that ServiceModule2's createReportService builds from the given
 * ACDbHelper, rejecting null with NullPointerException.
 */
package app.di13;

import app.db2.ACDbHelper;
import velraren.ProgressNoteCache;
import dagger.internal.Preconditions;

public final class LoggerFactory {
  public static ProgressNoteCache provide(ServiceModule2 instance, ACDbHelper uDb) {
    return Preconditions.checkNotNullFromProvides(instance.createReportService(uDb));
  }
}
