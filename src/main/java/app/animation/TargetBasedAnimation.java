/*
 * Animates a value from a start toward a fixed target, working in vector form through a vectorized
 * spec and converting back with the converter. The constructor converts the start value, copies
 * the target vector, and computes the duration and the end velocity once, so later calls only
 * query the spec. Before the animation counts as finished at a given play time, the value and
 * vector come from the spec. From then on they are the target value and the stored end velocity.
 */
package app.animation;

import numeric.MapCapacity;

public final class TargetBasedAnimation<T, V extends AnimationValue> implements Animation<T, V> {
    private boolean finished;
    private final VectorizedAnimationSpec<V> spec;
    private final TwoWayConverter<T, V> converter;
    private final T initialValue;
    private final V initialVector;
    private final V targetVector;
    private final T targetValue;
    private final long durationNanos;
    private final V velocityVector;

    public TargetBasedAnimation(VectorizedAnimationSpec<V> vectorizedAnimationSpec, TwoWayConverter<T, V> twoWayConverter, T initialValue, V targetVector) {
        this.spec = vectorizedAnimationSpec;
        this.converter = twoWayConverter;
        this.initialValue = initialValue;
        this.initialVector = (V) getConverter().getConvertToVector().invoke(initialValue);
        this.targetVector = AnimationVectors.copy(targetVector);
        this.targetValue = getConverter().getConvertFromVector().invoke(targetVector);
        durationNanos = vectorizedAnimationSpec.getDurationNanos(initialVector, targetVector);
        // The end velocity is the spec's velocity at the full duration, and getVectorAtNanos
        // returns it once the animation is finished.
        this.velocityVector = AnimationVectors.copy(vectorizedAnimationSpec.getVelocityFromNanos(getDurationNanos(), initialVector, targetVector));
        int size = this.velocityVector.getSize();
        // Limit each velocity component to the spec's maximum magnitude
        for (int i = 0; i < size; i++) {
            this.velocityVector.set(i, MapCapacity.clamp(this.velocityVector.get(i), -this.spec.getAbsMaxVelocity(), this.spec.getAbsMaxVelocity()));
        }
    }

    public TargetBasedAnimation(AnimationSpecFactory<T> factory, TwoWayConverter<T, V> twoWayConverter, T initialValue, V targetVector) {
        // Creates the spec from the same converter that the animation then uses.
        this(factory.createSpec(twoWayConverter), twoWayConverter, initialValue, targetVector);
    }

    @Override // app.animation.Animation
    public boolean isFinished() {
        return finished;
    }

    @Override // app.animation.Animation
    public V getVectorAtNanos(long playTimeNanos) {
        if (!isFinishedAt(playTimeNanos)) {
            return spec.getVelocityFromNanos(playTimeNanos, initialVector, targetVector);
        }
        return velocityVector;
    }

    @Override // app.animation.Animation
    public long getDurationNanos() {
        return durationNanos;
    }

    @Override // app.animation.Animation
    public TwoWayConverter<T, V> getConverter() {
        return converter;
    }

    @Override // app.animation.Animation
    public T getValueAtNanos(long playTimeNanos) {
        if (!isFinishedAt(playTimeNanos)) {
            return getConverter().getConvertFromVector().invoke(spec.getValueFromNanos(playTimeNanos, initialVector, targetVector));
        }
        return getTargetValue();
    }

    @Override // app.animation.Animation
    public T getTargetValue() {
        return targetValue;
    }
}
