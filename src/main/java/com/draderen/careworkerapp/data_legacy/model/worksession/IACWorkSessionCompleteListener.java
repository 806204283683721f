/*
 * Callback for completing a work session: success receives a data holder, error a throwable.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession;

import callback.ErrorCallback;

public interface IACWorkSessionCompleteListener extends ErrorCallback {
    @Override
    void error(Throwable error);
    void success(ACWorkSessionDataHolder data);
}
