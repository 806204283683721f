package app.contracts;

import dagger.Module;

/**
 * A module of the application component that binds nothing the graph uses; the component's
 * builder accepts it and drops it.
 */
@Module
public class ContractModule {
}
