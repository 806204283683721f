/*
 * Static helper returning the DataSourceFactory over VisitSignature and VisitSignatureService that
 * ServiceModule2.createSignatureService builds for a RequestContext, throwing NullPointerException
 * on a null result.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import app.http.RequestContext;
import careplan2.VisitSignatureService;
import datasource.DataSourceFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VisitSignatureCacheFactory {

    public static DataSourceFactory<VisitSignature, VisitSignatureService> provideVisitSignatureCache(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.checkNotNullFromProvides(instance.createSignatureService(authSession));
    }
}
