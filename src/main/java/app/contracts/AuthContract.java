package app.contracts;

import dagger.Module;

/**
 * The module handed to AppComponent when a session or request component is created. It binds
 * nothing of its own.
 */
@Module
public class AuthContract {
}
