/*
 * Wraps a single value. It has no setter, and getValue and getData return the same value.
 */
package app.data.model;

public class ValueHolder<T> extends BaseModel {
    private T value;

    private boolean flag;

    public ValueHolder(T value) {
        this.value = value;
        this.flag = false;
    }

    public T getValue() {
        return value;
    }

    /**
     * The same value as getValue.
     */
    public T getData() {
        return value;
    }
}
