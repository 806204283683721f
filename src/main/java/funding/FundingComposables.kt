package funding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textListItemTitle

/**
 * The section headings of the funding screen: the header above the funding blocks and the note
 * above the sub-blocks. One shared instance serves every composition.
 */
class FundingComposables private constructor() {

    @Composable
    fun fundingHeader() {
        textListItemTitle(text = stringResource(Strings.funding_blocks_title))
    }

    @Composable
    fun fundingNote() {
        textListItemTitle(text = stringResource(Strings.funding_sub_blocks_title))
    }

    companion object {
        val instance = FundingComposables()
    }
}
