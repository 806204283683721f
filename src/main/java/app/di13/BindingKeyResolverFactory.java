/*
 * Dagger factory for an AuthService. Each get() resolves the RequestContext provider and then the
 * Object key provider, and hands both to HttpModule.createHttpAdapter through
 * provideBindingKeyResolver.
 */
package app.di13;

import app.employee.api.AuthService;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BindingKeyResolverFactory implements Factory<AuthService> {
    private final HttpModule bindingModule;

    private final Provider<RequestContext> authSessionProvider;

    /**
     * Declared with type Object, so whatever value is bound to it is passed to createHttpAdapter
     * with no type check in this factory.
     */
    private final Provider<Object> keyProvider;

    public BindingKeyResolverFactory(HttpModule bindingModule,
            Provider<RequestContext> authSessionProvider, Provider<Object> keyProvider) {
        this.bindingModule = bindingModule;
        this.authSessionProvider = authSessionProvider;
        this.keyProvider = keyProvider;
    }

    @Override
    public AuthService get() {
        return provideBindingKeyResolver(bindingModule, authSessionProvider.get(), keyProvider.get());
    }

    public static BindingKeyResolverFactory create(HttpModule bindingModule,
            Provider<RequestContext> authSessionProvider, Provider<Object> keyProvider) {
        return new BindingKeyResolverFactory(bindingModule, authSessionProvider, keyProvider);
    }

    public static AuthService provideBindingKeyResolver(HttpModule instance,
            RequestContext authSession, Object key) {
        // Throws NullPointerException if createHttpAdapter returns null; a null session or key is
        // passed through without a check.
        return Preconditions.checkNotNullFromProvides(instance.createHttpAdapter(authSession, key));
    }
}
