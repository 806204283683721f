/*
 * Plays a wrapped animation over and over by mapping each play time onto a position inside one
 * iteration of delay plus duration, running odd iterations backwards unless the mode is Restart.
 * An optional start offset shifts every play time before that mapping. Duration is reported as
 * unbounded and the spec as infinite, so playback never finishes on its own.
 */
package app.animation

class RepeatableAnimation<V : AnimationValue>(
    private val animation: AnimationSpecHolder<V>,
    private val repeatMode: RepeatMode,
    startOffsetMillis: Long,
) : VectorizedSpec<V> {
    /**
     * Length of one iteration in nanoseconds, from delay plus duration in milliseconds; it must be
     * nonzero because getRepeatedTime divides by it.
     */
    private val durationNanos: Long = (animation.delayMillis + animation.durationMillis) * 1000000L
    private val initialOffsetNanos: Long = startOffsetMillis * 1000000L

    /**
     * With a 300 ms iteration and no offset, a play time of 450 ms gives repeatsCount 1; a
     * reversing mode returns 600 - 450 = 150 ms, and Restart returns 450 - 300 = 150 ms.
     */
    private fun getRepeatedTime(playTimeNanos: Long): Long {
        val offsetNanos = initialOffsetNanos
        // Times at or before the offset start are clamped to the first frame.
        if (playTimeNanos + offsetNanos <= 0L) {
            return 0L
        }
        val offsetPlayTime = playTimeNanos + offsetNanos
        val repeatsCount = offsetPlayTime / durationNanos
        // Odd repetitions run backwards unless the mode restarts each time.
        if (repeatMode != RepeatMode.Restart && repeatsCount % 2 != 0L) {
            return (repeatsCount + 1L) * durationNanos - offsetPlayTime
        }
        return offsetPlayTime - repeatsCount * durationNanos
    }

    /**
     * Once playback is past the first iteration, it uses the wrapped animation's velocity at the
     * end of that iteration instead of the caller's initial velocity.
     */
    private fun repeatedValue(playTimeNanos: Long, initialValue: V, initialVelocity: V, targetValue: V): V {
        val offsetNanos = initialOffsetNanos
        return if (playTimeNanos + offsetNanos > durationNanos) {
            animation.getVelocityFromNanos(durationNanos - offsetNanos, initialValue, targetValue, initialVelocity)
        } else {
            initialVelocity
        }
    }

    override fun isInfinite(): Boolean = true

    /**
     * Long.MAX_VALUE stands for a duration that never ends.
     */
    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long = Long.MAX_VALUE

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V =
        animation.getValueFromNanos(
            getRepeatedTime(playTimeNanos),
            initialValue,
            targetValue,
            repeatedValue(playTimeNanos, initialValue, initialVelocity, targetValue)
        )

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V =
        animation.getVelocityFromNanos(
            getRepeatedTime(playTimeNanos),
            initialValue,
            targetValue,
            repeatedValue(playTimeNanos, initialValue, initialVelocity, targetValue)
        )
}
