/*
 * Formats a funding block's period and reports whether it has sub-blocks.
 */
package funding

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock

fun ACFundingBlock.formatPeriod(): String = "${startDate}  -  ${endDate}"

fun ACFundingBlock.hasSubBlocks(): Boolean = !subFundingBlocks.isNullOrEmpty()
