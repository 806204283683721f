/*
 * Extension helpers over risk lists: per-category maximum severity, per-category grouping, and the
 * risks of the first risk document only.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical

/**
 * Sorting before groupBy puts categories in order of their highest severity, because the grouped
 * map keeps first-seen key order; a null severity sorts last and counts as NONE.
 */
fun List<ACRisk>.orderCategoriesByMaxSeverity(): Map<RiskCategory, ACRisk.RiskSeverity> = if (this.isEmpty()) emptyMap() else this.sortedByDescending { it.severity }.groupBy { it.category }.mapValues { it.value.maxOf { risk -> risk.severity ?: ACRisk.RiskSeverity.NONE } }
fun List<ACRisk>.groupedByCategory(): Map<RiskCategory, List<ACRisk>> = if (this.isEmpty()) emptyMap() else this.sortedByDescending { it.severity }.groupBy { it.category }

fun List<ACRiskDocument>.toRisks(): List<ACRisk> = this.getOrNull(0)?.risks ?: emptyList()
