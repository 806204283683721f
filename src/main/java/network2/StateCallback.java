package network2;

import work.storage.WorkSpec;

/**
 * Callback interface that receives constraint state updates.
 */
public interface StateCallback {
    /**
     * Called when constraint state changes.
     * @param workSpec the work specification
     * @param state the new constraint state
     */
    void deliver(WorkSpec workSpec, ConstraintState state);
}
