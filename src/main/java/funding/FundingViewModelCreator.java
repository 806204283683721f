/*
 * Builds FundingViewModel instances from a SavedStateHandle and a list of funding blocks. The
 * instance method createViewModel only delegates to the static buildViewModel, so both paths build
 * the same way.
 */
package funding;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock;

import java.util.List;

public final class FundingViewModelCreator {

    /**
     * Returns a new creator on each call; the class holds no state.
     */
    public static FundingViewModelCreator newInstance() {
        return new FundingViewModelCreator();
    }

    public static FundingViewModel buildViewModel(SavedStateHandle owner, List<? extends ACFundingBlock> fundingBlocks) {
        return new FundingViewModel(owner, fundingBlocks);
    }

    public FundingViewModel createViewModel(SavedStateHandle owner, List<? extends ACFundingBlock> fundingBlocks) {
        return buildViewModel(owner, fundingBlocks);
    }
}
