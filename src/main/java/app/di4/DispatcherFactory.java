package app.di4;

/**
 * Supplies the dispatcher from ServiceModule.provideDispatcher.
 */
public final class DispatcherFactory implements ht.d_2<mu.k0_2> {
  private final ServiceModule component;

  public DispatcherFactory(ServiceModule component) {
    this.component = component;
  }

  @Override
  public mu.k0_2 get() {
    return provideDispatcher(component);
  }

  public static DispatcherFactory create(ServiceModule component) {
    return new DispatcherFactory(component);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static mu.k0_2 provideDispatcher(ServiceModule component) {
    return ht.g_2.e(component.provideDispatcher());
  }
}
