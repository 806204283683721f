package app.di13;

import app.forms2.Form2Editor;
import app.http.RequestContext;
import ht.Factory;
import ht.Preconditions;

public final class ClientRepositoryFactory implements Factory<Form2Editor> {
    /**
     * Builds a Form2Editor through ServiceModule2.createDocumentCache for the given
     * RequestContext.
     */
    public static Form2Editor provideClientRepository(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.e(instance.createDocumentCache(authSession));
    }
}
