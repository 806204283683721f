/*
 * Static helper returning the Form2Editor that ServiceModule2.createDocumentCache builds for a
 * RequestContext; a null result throws NullPointerException.
 */
package app.di13;

import app.forms2.Form2Editor;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientRepositoryFactory {
    public static Form2Editor provideClientRepository(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.checkNotNullFromProvides(instance.createDocumentCache(authSession));
    }
}
