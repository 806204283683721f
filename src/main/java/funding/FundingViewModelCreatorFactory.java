package funding;

import androidx.lifecycle.w0_2;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock;

import java.util.List;

/**
 * Adapts FundingViewModelCreator to FundingViewModel.FundingViewModelFactory. Every create call
 * goes through the held creator and yields a new view model.
 */
public final class FundingViewModelCreatorFactory implements FundingViewModel.FundingViewModelFactory {

    private final FundingViewModelCreator creator;

    FundingViewModelCreatorFactory(FundingViewModelCreator creator) {
        this.creator = creator;
    }

    public static ht.h_2<FundingViewModel.FundingViewModelFactory> createProvider(FundingViewModelCreator creator) {
        return ht.e_2.a(new FundingViewModelCreatorFactory(creator));
    }

    @Override
    public FundingViewModel create(w0_2 owner, List<? extends ACFundingBlock> fundingBlocks) {
        return creator.createViewModel(owner, fundingBlocks);
    }
}
