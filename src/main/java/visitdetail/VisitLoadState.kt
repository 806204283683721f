/*
 * Visit load outcomes: loading, empty, or failed with an optional exception.
 */
package visitdetail

sealed interface VisitLoadState {
    object LoadingState : VisitLoadState
    object EmptyState : VisitLoadState
    data class LoadError(val exception: Throwable?) : VisitLoadState
}
