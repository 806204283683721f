package app.di.viewmodel

/**
 * Two-state marker: Selected while the care menu loads, Unselected once its items are built.
 */
sealed interface SelectionState {
    object Selected : SelectionState

    object Unselected : SelectionState
}
