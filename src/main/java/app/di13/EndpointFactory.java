/*
 * Obtains a WorkSessionManager from UserSessionManager's createFormState and rejects a null result
 * with NullPointerException. get reuses the stored UserSessionManager on every call, so each call
 * returns whatever createFormState produces at that time.
 */
package app.di13;

import app.worksession.WorkSessionManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EndpointFactory implements Factory<WorkSessionManager> {
  private final UserSessionManager module;

  public EndpointFactory(UserSessionManager module) {
    this.module = module;
  }

  public static EndpointFactory create(UserSessionManager module) {
    return new EndpointFactory(module);
  }

  public static WorkSessionManager provide(UserSessionManager instance) {
    return Preconditions.checkNotNullFromProvides(instance.createFormState());
  }

  @Override
  public WorkSessionManager get() {
    return provide(module);
  }
}
