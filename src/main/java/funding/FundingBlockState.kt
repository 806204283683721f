package funding

import app.text.util.TextResource

/**
 * State representation of a single funding block or sub-block.
 * @property hasSubBlocks Whether this block has nested sub-blocks
 * @property dateString The date text shown for this block
 * @property unitsViewText Texts describing the funding units
 */
data class FundingBlockState(
    val hasSubBlocks: Boolean,
    val dateString: String,
    val unitsViewText: List<TextResource>
)
