/*
 * Adapts a CaptureTarget to the VisitDetailViewModel.Factory interface: create passes its three
 * arguments straight to CaptureTarget.get. The static create wraps a single instance in an
 * InstanceFactory, so that provider hands out the same factory object on each lookup.
 */
package visitdetail;

import androidx.lifecycle.SavedStateHandle;

import app.session.ClientSession;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.util.List;

/**
 * The VisitDetailViewModel.Factory that hands its arguments to a CaptureTarget.
 */
public final class VisitDetailFactoryProvider implements VisitDetailViewModel.Factory {
    private final CaptureTarget delegateFactory;

    /**
     * Package-private; other packages obtain it through the static create.
     */
    VisitDetailFactoryProvider(CaptureTarget delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public VisitDetailViewModel create(SavedStateHandle savedStateHandle, ClientSession clientSession, List<? extends ACRisk> risks) {
        return delegateFactory.get(savedStateHandle, clientSession, risks);
    }

    public static Provider<VisitDetailViewModel.Factory> create(CaptureTarget delegateFactory) {
        return InstanceFactory.create(new VisitDetailFactoryProvider(delegateFactory));
    }
}
