package serviceform;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;

/**
 * Callback interface for service form events
 */
public interface ServiceFormCallback {
    /**
     * Called when service form is opened
     */
    void onFormOpened(ACServiceForm form);
    
    /**
     * Called when service form is updated
     */
    void onFormUpdated(ACServiceForm form);
    
    /**
     * Called when service form is cancelled/closed
     */
    void onFormCancelled(ACServiceForm form);
}
