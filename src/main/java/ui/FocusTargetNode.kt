package ui

import androidx.compose.ui.e_2.c_2
import b2.i1_2
import b2.j1_2
import b2.q_2
import z1.v_2

class FocusTargetNode : c_2(), i1_2, q_2 {

    private var active = false
    private var requiresFocus = false
    private var focusState: v_2? = null

    override fun a2() = requiresFocus

    // The companion object of FocusOwnerNode serves as its traversal key
    private fun findAncestor(): FocusOwnerNode? =
        if (c2()) j1_2.a(this, FocusOwnerNode) as? FocusOwnerNode else null

    override fun S(): Any = Companion

    override fun u(state: v_2) {
        focusState = state
        // State is kept while inactive so that activating later can forward it.
        if (!active) return

        if (state.a()) {
            propagateFocus()
        } else {
            // Losing focus clears the ancestor's state.
            findAncestor()?.updateFocusState(null)
        }
    }

    private fun propagateFocus() {
        focusState?.let { s ->
            if (s.a()) {
                findAncestor()?.updateFocusState(s)
            }
        }
    }

    fun setActive(value: Boolean) {
        // Repeating the current value leaves the ancestor untouched.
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
