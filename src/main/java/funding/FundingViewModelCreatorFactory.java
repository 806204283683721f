/*
 * Adapts a FundingViewModelCreator to the FundingViewModel.FundingViewModelFactory interface so
 * that Dagger can supply it; create forwards each call unchanged to the wrapped creator.
 */
package funding;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock;

import java.util.List;

public final class FundingViewModelCreatorFactory implements FundingViewModel.FundingViewModelFactory {

    private final FundingViewModelCreator creator;

    FundingViewModelCreatorFactory(FundingViewModelCreator creator) {
        this.creator = creator;
    }

    /**
     * Wraps one new factory in a Dagger InstanceFactory, so the provider returns that same factory
     * instance every time.
     */
    public static dagger.internal.Provider<FundingViewModel.FundingViewModelFactory> createProvider(FundingViewModelCreator creator) {
        return dagger.internal.InstanceFactory.create(new FundingViewModelCreatorFactory(creator));
    }

    @Override
    public FundingViewModel create(SavedStateHandle owner, List<? extends ACFundingBlock> fundingBlocks) {
        return creator.createViewModel(owner, fundingBlocks);
    }
}
