/*
 * Hands a CarePlanItemStore to ServiceModule2's createFormValidator and returns the resulting
 * careplan.CarePlanRepository. It throws NullPointerException if that result is null.
 */
package app.di13;

import app.careplan.library.CarePlanItemStore;
import dagger.internal.Preconditions;
import careplan.CarePlanRepository;

public final class ExporterFactory {
  public static CarePlanRepository provide(ServiceModule2 instance, CarePlanItemStore taskManager) {
    return Preconditions.checkNotNullFromProvides(instance.createFormValidator(taskManager));
  }
}
