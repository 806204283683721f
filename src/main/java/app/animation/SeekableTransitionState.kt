/*
 * Keeps a start state, a target state and a seek fraction for a transition that can be positioned
 * by hand rather than only by time. Each state lives in a holder, and the fraction is read from a
 * float holder. A timeline update registers this object's reads with the scheduler's observer. If
 * the frame time then differs from the previous value and is nonzero, the bound transition target
 * jumps to the fraction's share of its total duration. Only one transition target may be bound
 * until dispose clears it.
 */
package app.animation

import kotlin.math.roundToLong
import state.MutableFloatHolder
import state.MutableStateHolder
import sync.ExclusiveLock
import tasks.ResumeHandle

class SeekableTransitionState<S> protected constructor() : BaseTransitionState<S>() {
    /**
     * The lateinit fields must be assigned before first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var finishedListener: () -> Unit
    private var seekValue: S? = null
    var seekCallback: ResumeHandle<in S>? = null
        internal set
    private var seekableState: TransitionTarget<S>? = null
    lateinit var seekTimeline: ExclusiveLock
        private set
    private lateinit var startStateHolder: MutableStateHolder<S>
    private lateinit var targetStateHolder: MutableStateHolder<S>
    private var lastFrameTime = 0L
    private lateinit var fractionHolder: MutableFloatHolder

    private companion object {
        private val ZERO_TARGET = FloatVector(0.0f)
        private val ONE_TARGET = FloatVector(1.0f)
    }

    class SeekMarker

    /**
     * With fraction 0.25 and a total of 400,000,000 ns, the play time becomes 100,000,000 ns,
     * rounded to the nearest long.
     */
    private fun updateTargetFrame() {
        val transitionTarget = seekableState ?: return
        transitionTarget.setPlayTimeNanos(
            (fractionState.toDouble() * transitionTarget.totalDurationNanos).roundToLong()
        )
    }

    val fractionState: Float
        get() = fractionHolder.floatValue

    override val startState: S
        get() = startStateHolder.value

    override var targetState: S
        get() = targetStateHolder.value
        set(value) {
            targetStateHolder.value = value
        }

    fun setupAnimation() {
        // Needs finishedListener to be initialized.
        TransitionScheduler.observer().observeReads(this, TransitionScheduler.onStateChanged(), finishedListener)
    }

    override fun dispose() {
        // Clearing the binding lets updateTransitionTarget later accept a different target.
        seekableState = null
        TransitionScheduler.observer().clear(this)
    }

    internal fun setSeekValue(value: S) {
        seekValue = value
    }

    fun updateTimeline() {
        val previousFrameTime = lastFrameTime
        setupAnimation()
        val frameTime = lastFrameTime
        // Skips the seek when the frame time did not move or is still zero.
        if (frameTime == previousFrameTime || frameTime == 0L) {
            return
        }
        updateTargetFrame()
    }

    override fun updateTransitionTarget(seekableState: TransitionTarget<S>) {
        val transitionTarget = this.seekableState
        // Binding the same target again is allowed; only a different instance fails.
        if (transitionTarget != null && seekableState != transitionTarget) {
            Preconditions.throwIllegalState(
                "An instance of SeekableTransitionState has been used in different Transitions. Previous instance: " +
                    transitionTarget + ", new instance: " + seekableState
            )
        }
        this.seekableState = seekableState
    }
}
