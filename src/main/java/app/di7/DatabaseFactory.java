/*
 * Supplies an ACDbHelper by passing the resolved Context to ServiceProvider.createDbHelper, and
 * throws NullPointerException on a null result.
 */
package app.di7;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<ACDbHelper> {
  private final ServiceProvider component;

  private final Provider<Context> context;

  public DatabaseFactory(ServiceProvider component, Provider<Context> context) {
    this.component = component;
    this.context = context;
  }

  public static DatabaseFactory create(ServiceProvider component, Provider<Context> context) {
    return new DatabaseFactory(component, context);
  }

  public static ACDbHelper provideInstance(ServiceProvider component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.createDbHelper(context));
  }

  @Override
  public ACDbHelper get() {
    // Nothing is cached here: every get calls createDbHelper again. The component wires this
    // factory unwrapped into several consumers, such as the user repository and the request
    // context factory.
    return provideInstance(component, context.get());
  }
}
