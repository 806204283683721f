package funding

/**
 * UI state for the funding blocks display.
 *
 * @property isVisitFunded Whether the current visit is funded
 * @property hasSubBlocks Whether any funding blocks have nested sub-blocks
 * @property blocks List of funding blocks with their text data
 * @property subBlocks List of funding sub-blocks with their text data
 */
data class FundingBlocksUiState(
    val isVisitFunded: Boolean = false,
    val hasSubBlocks: Boolean = false,
    val blocks: List<FundingBlockState>? = null,
    val subBlocks: List<FundingBlockState>? = null,
)
