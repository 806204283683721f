/*
 * Renders funding information as a Compose screen built from a view model's state. FundingRoute
 * collects that state and passes its fields to FundingScreen. FundingScreen builds one scrolling
 * list with a title item, a header item and one item per master block. It then adds a note and one
 * item per sub-block, but only when hasSubBlocks is true. Master blocks turn bold and gain an icon
 * when they have sub-blocks, while sub-blocks always render plain.
 */
package funding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.textListItemBody
import com.draderen.core_ui.components.base.textListItemTitle
import app.res.ids.DrawableResIds
import app.res.ids.Strings

@Composable
fun FundingRoute(modifier: Modifier = Modifier, fundingViewModel: FundingViewModel) {
    // collectAsState recomposes this route on every new state emission, so the screen always
    // reflects the latest state.
    val state by fundingViewModel.state.collectAsState()
    FundingScreen(
        modifier = modifier,
        isVisitFunded = state.isVisitFunded,
        hasSubBlocks = state.hasSubBlocks,
        blocks = state.blocks,
        subBlocks = state.subBlocks
    )
}

@Composable
fun FundingScreen(
    modifier: Modifier = Modifier,
    isVisitFunded: Boolean = true,
    hasSubBlocks: Boolean = false,
    blocks: List<FundingBlockState>? = null,
    subBlocks: List<FundingBlockState>? = null
) {
    val instance = FundingComposables.instance

    LazyColumn(
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(16.dp)
    ) {
        item {
            // A question mark is appended after the resolved title string rather than being part
            // of the resource.
            textListItemTitle(text = stringResource(Strings.fundingTitle) + "?")
            textListItemBody(
                text = stringResource(
                    if (isVisitFunded) {
                        Strings.fundedText
                    } else {
                        Strings.notFundedText
                    }
                )
            )
        }
        item {
            instance.fundingHeader()
        }
        // A null list adds no items at all, and an empty list does the same.
        blocks?.let {
            it.forEach {
                item {
                    MasterFundingBlock(it)
                }
            }
        }
        // Sub-blocks are gated by the flag, not by the list: if the flag is true but subBlocks is
        // null, only the note appears.
        if (hasSubBlocks) {
            item {
                instance.fundingNote()
            }
            subBlocks?.let {
                it.forEach {
                    item {
                        SubFundingBlock(it)
                    }
                }
            }
        }
    }
}

@Composable
fun MasterFundingBlock(
    block: FundingBlockState
) {
    val ctx = LocalContext.current

    Row() {
        // The same flag decides the icon and the bold weight below, so both change together.
        if (block.hasSubBlocks) {
            Icon(
                painter = painterResource(DrawableResIds.fundingBlockIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .padding(4.dp),
                tint = Color.Black
            )
        } else {
            // This 28dp-wide spacer matches the icon's 28dp size, so block text lines up whether
            // or not the icon is drawn.
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier
                    .width(28.dp)
            )
        }
        Column() {
            textListItemTitle(
                text = block.dateString,
                fontWeight = if (block.hasSubBlocks) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                }
            )
            textListItemBody(
                text = block.unitsViewText.joinToString(" ") { it.resolve(ctx) },
                fontWeight = if (block.hasSubBlocks) {
                    FontWeight.Bold
                } else {
                    FontWeight.Normal
                },
            )
        }
    }
    // This spacer is emitted after the Row, not inside it, and adds 16dp of height below the block
    // content.
    androidx.compose.foundation.layout.Spacer(
        modifier = Modifier
            .height(16.dp)
    )
}

@Composable
fun SubFundingBlock(
    block: FundingBlockState
) {
    val ctx = LocalContext.current

    // Sub-block titles always use normal weight and get neither an icon nor the 28dp leading
    // space.
    textListItemTitle(
        text = block.dateString,
        fontWeight = FontWeight.Normal
    )
    textListItemBody(
        text = block.unitsViewText.joinToString(" ") { it.resolve(ctx) }
    )
}
