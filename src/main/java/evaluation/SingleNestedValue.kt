/*
 * Holds a value recovered by stripping single-element list nesting.
 */
package evaluation

data class SingleNestedValue(private val value: Any?)
