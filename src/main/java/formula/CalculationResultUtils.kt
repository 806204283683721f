package formula

import calculation.CalculationResult

object CalculationResultUtils {
    /**
     * The computed number, or null when the calculation failed.
     */
    @JvmStatic
    fun toDouble(result: CalculationResult): Double? = (result as? CalculationResult.Value)?.value
}
