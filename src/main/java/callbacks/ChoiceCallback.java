package callbacks;

/**
 * A picker callback that is also told when the user cancels.
 */
public interface ChoiceCallback<T> extends PickerCallback<T> {
    void onCancel();
}
