/*
 * Checks whether a work session can complete and reports the outcome to the given listener.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession;

public interface IACWorkSessionCompleteValidator {
    void validate(IACWorkSessionCompleteListener listener);
}
