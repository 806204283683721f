/*
 * Compose modifier node that stores each focus state it receives and, while active, reports it to
 * the nearest FocusOwnerNode ancestor: a state with focus is passed up, and losing focus or being
 * deactivated clears the ancestor's state with null. While inactive it only stores the state, so
 * activating it later forwards the stored state if that state has focus.
 */
package ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.findNearestAncestor

class FocusTargetNode : Modifier.Node(), TraversableNode, FocusEventModifierNode {

    private var active = false
    private var requiresFocus = false
    private var focusState: FocusState? = null

    override val shouldAutoInvalidate: Boolean get() = requiresFocus

    // The companion object of FocusOwnerNode serves as its traversal key
    private fun findAncestor(): FocusOwnerNode? =
        if (isAttached) findNearestAncestor(FocusOwnerNode) as? FocusOwnerNode else null

    /**
     * Traversals find nodes of this class under this class's own companion object key.
     */
    override val traverseKey: Any get() = Companion

    override fun onFocusEvent(state: FocusState) {
        focusState = state
        if (!active) return

        if (state.hasFocus) {
            propagateFocus()
        } else {
            findAncestor()?.updateFocusState(null)
        }
    }

    private fun propagateFocus() {
        focusState?.let { s ->
            if (s.hasFocus) {
                findAncestor()?.updateFocusState(s)
            }
        }
    }

    fun setActive(value: Boolean) {
        if (value == active) return
        if (!value) {
            findAncestor()?.updateFocusState(null)
        } else {
            propagateFocus()
        }
        active = value
    }

    companion object
}
