package callbacks;

/**
 * Receives the value that the user picked or entered.
 */
public interface PickerCallback<T> {
    void onPicked(T result);
}
