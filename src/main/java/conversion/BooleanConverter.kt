package conversion

object BooleanConverter {

    /**
     * A boolean as a number: true gives 1.0, false gives 0.0.
     */
    fun convert(value: Boolean): Double = if (value) 1.0 else 0.0
}
