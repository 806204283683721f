/*
 * Builds a ClockInWarningDialog from a VisitQuery and AppExecutors through AppModule2's
 * createVisitLoader. A null result raises NullPointerException instead of being returned.
 */
package app.di13;

import app.scheduler.adapter.VisitQuery;
import app.visit2.ClockInWarningDialog;
import errorhandling.AppExecutors;
import dagger.internal.Preconditions;

public final class NavigatorFactory {
  public static ClockInWarningDialog provide(AppModule2 instance, VisitQuery query,
      AppExecutors executors) {
    return Preconditions.checkNotNullFromProvides(instance.createVisitLoader(query, executors));
  }
}
