/*
 * Exposes the module's logger through a static method that rejects a null result; get() always
 * throws because this factory holds no VisitModule to call.
 */
package app.di.emergency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import logging2.Logger;

public final class ProvideCoreFactory implements Factory<Logger> {

  public static Logger provideLogger(VisitModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogger());
  }

  @Override
  public Logger get() {
    throw new IllegalStateException("Must be initialized with a VisitModule instance.");
  }
}
