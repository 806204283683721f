/*
 * Adds title rows to a lazy list above the funding blocks and sub-blocks, each a vertical spacer
 * followed by a localized title.
 */
package funding

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textListItemTitle

/** Title item shown above the funding blocks. */
fun LazyListScope.fundingBlocksTitle() {
    item {
        Spacer(Modifier.height(24.dp))
        textListItemTitle(text = stringResource(Strings.funding_blocks_title))
    }
}

/** Title item shown above the funding sub-blocks. */
fun LazyListScope.fundingSubBlocksTitle() {
    item {
        // The sub-blocks title gets an 8dp gap, smaller than the 24dp gap above the blocks title.
        Spacer(Modifier.height(8.dp))
        textListItemTitle(text = stringResource(Strings.funding_sub_blocks_title))
    }
}
