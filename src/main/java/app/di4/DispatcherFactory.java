/*
 * Supplies the kotlinx CoroutineDispatcher returned by ServiceModule.provideDispatcher, which
 * takes no other inputs. Each get calls the module method again and rejects a null result with
 * NullPointerException.
 */
package app.di4;

public final class DispatcherFactory implements dagger.internal.Factory<kotlinx.coroutines.CoroutineDispatcher> {
  private final ServiceModule component;

  public DispatcherFactory(ServiceModule component) {
    this.component = component;
  }

  @Override
  public kotlinx.coroutines.CoroutineDispatcher get() {
    return provideDispatcher(component);
  }

  public static DispatcherFactory create(ServiceModule component) {
    return new DispatcherFactory(component);
  }

  public static kotlinx.coroutines.CoroutineDispatcher provideDispatcher(ServiceModule component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideDispatcher());
  }
}
