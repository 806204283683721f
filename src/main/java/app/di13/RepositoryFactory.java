/*
 * Builds a SubmissionRepository from an ACDbHelper with ServiceModule2's createEventBus, and
 * throws NullPointerException when that call returns null.
 */
package app.di13;

import app.db2.ACDbHelper;
import app.form.local.SubmissionRepository;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryFactory {
  public static SubmissionRepository provide(ServiceModule2 instance, ACDbHelper uDb) {
    return Preconditions.checkNotNullFromProvides(instance.createEventBus(uDb));
  }
}
