package app.dialog;

/**
 * Choice listener where the selected index is returned instead of the object.
 */
public interface IndexListener {
    /**
     * Receives the selected list position; ChoiceDialogBuilder passes the last tapped index.
     */
    void onIndexSelected(Integer index);
}
