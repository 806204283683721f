/*
 * Loads and saves service forms for a service id and a work session UUID, has a cache that can be
 * cleared, and is an EntityListener of ACServiceForm.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;

import callback.ListCallback;
import data.source.EntityListener;

public interface ServiceFormQuery extends EntityListener<ACServiceForm> {

    public void setServiceId(Integer serviceId);

    public void load(ListCallback<ACServiceForm> listCallback);

    public void clearCache();

    public void saveServiceForm(ACServiceForm serviceForm);

    public void setWorkSessionUuid(String workSessionUuid);

}
