/*
 * Closed outcome hierarchy whose only declared case is the stateless Empty.
 */
package app.outcome

sealed class Outcome {
    object Empty : Outcome()
}
