/*
 * Builds a vectorized animation spec for type T from its converter to vector form.
 */
package app.animation;

public interface AnimationSpecFactory<T> {
    <V extends AnimationValue> VectorizedAnimationSpec<V> createSpec(TwoWayConverter<T, V> converter);
}
