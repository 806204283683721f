/*
 * Turns an optional list of funding blocks into a FundingBlocksUiState exposed as a StateFlow. The
 * constructor does all the work. It maps each top-level block to a FundingBlockState and flattens
 * every sub-block into a separate list labelled with its parent's period. It also reads the visit
 * funding flag from a client session restored through the SavedStateHandle. buildDetailLines
 * assembles each row's text, picking string resources through the two lookup functions.
 */
package funding

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import app.res.ids.Strings
import app.session.ClientSession
import app.text.util.TextResource
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FundingViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val fundingBlocks: List<ACFundingBlock>?,
) : ViewModel() {

    @OptIn(SavedStateHandleSaveableApi::class)
    private val clientData: ClientSession by savedStateHandle.saveable {
        // The "extra_client_session" entry must be present, because checkNotNull throws
        // IllegalStateException otherwise and construction fails.
        mutableStateOf(checkNotNull(savedStateHandle.get<ClientSession>("extra_client_session")))
    }
    /**
     * Drops trailing zeros and keeps at most one decimal, so 2.0 becomes "2" and 0.5 becomes
     * "0.5".
     */
    private val quantityFormat: NumberFormat = DecimalFormat("#0.#")

    private val _state = MutableStateFlow(FundingBlocksUiState())
    val state: StateFlow<FundingBlocksUiState> = _state.asStateFlow()

    init {
        // A null block list counts as having no sub-blocks, and mainBlocks below becomes empty.
        val anySubBlocks = fundingBlocks?.any { it.hasSubBlocks() } ?: false

        val mainBlocks = fundingBlocks?.map { block ->
            val hasSub = block.hasSubBlocks()
            FundingBlockState(
                hasSubBlocks = hasSub,
                dateString = block.formatPeriod(),
                unitsViewText = buildDetailLines(hasSub, block),
            )
        } ?: emptyList()

        // Sub-blocks are listed under their parent's period.
        val subBlocks = buildList {
            if (!anySubBlocks) return@buildList
            fundingBlocks?.forEach { parent ->
                parent.subFundingBlocks?.forEach { block ->
                    add(
                        FundingBlockState(
                            hasSubBlocks = false,
                            dateString = parent.formatPeriod(),
                            unitsViewText = buildDetailLines(false, block),
                        )
                    )
                }
            }
        }

        viewModelScope.launch {
            _state.update {
                // isVisitFunded falls back to false when the session has no visit or its flag is
                // null.
                it.copy(
                    isVisitFunded = clientData.visit?.isFunded ?: false,
                    hasSubBlocks = anySubBlocks,
                    blocks = mainBlocks,
                    subBlocks = subBlocks,
                )
            }
        }
    }


    /**
     * Builds the parts in display order: used amount, quantity with its unit label, then
     * frequency. Each part is skipped when its field is null. For unitsUsed 3, quantity 10, units
     * "hours" and frequency "weekly", the result is "3 / ", "10", the hours label and the weekly
     * label.
     */
    private fun buildDetailLines(skipUnitsUsed: Boolean, block: ACFundingBlock): List<TextResource> {
        val lines = mutableListOf<TextResource>()

        // Parent blocks that have sub-blocks omit the used count, while sub-blocks always show it.
        if (!skipUnitsUsed) {
            block.unitsUsed?.let { lines.add(TextResource.LiteralText("${quantityFormat.format(it)} / ")) }
        }

        val quantity = block.quantity
        val unit = block.units
        if (quantity != null && unit != null) {
            lines.add(TextResource.LiteralText(quantityFormat.format(quantity)))
            lines.add(TextResource.FormatResourceText(unitsTextRes(unit)))
        }

        // Custom frequencies show the day interval instead of the frequency keyword.
        if (block.isFrequencyCustom) {
            block.daysInterval?.let { lines.add(TextResource.FormatResourceText(Strings.frequencyEveryDays, it)) }
        } else {
            block.frequency?.let { lines.add(TextResource.FormatResourceText(frequencyTextRes(it))) }
        }

        return lines
    }

    /**
     * Unknown keys fall back to the default label rather than failing, and unitsTextRes does the
     * same.
     */
    private fun frequencyTextRes(freq: String): Int = when (freq) {
        "total" -> Strings.frequencyTotal
        "weekly" -> Strings.frequencyWeekly
        "monthly" -> Strings.frequencyMonthly
        else -> Strings.defaultLabel
    }

    private fun unitsTextRes(unit: String): Int = when (unit) {
        "visits" -> Strings.unitsVisits
        "hours" -> Strings.unitsHours
        else -> Strings.defaultLabel
    }

    interface FundingViewModelFactory {
        fun create(savedStateHandle: SavedStateHandle, fundingBlocks: List<ACFundingBlock>?): FundingViewModel
    }

}
