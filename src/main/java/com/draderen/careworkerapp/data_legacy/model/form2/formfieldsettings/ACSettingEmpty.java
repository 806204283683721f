/*
 * A field setting with no constraints: isValid accepts every value, null included, without looking
 * at it.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings;

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public final class ACSettingEmpty extends ACSetting {
    @Override
    public boolean isValid(IACForm2SubmissionFieldValue value) {
        return true;
    }
}
