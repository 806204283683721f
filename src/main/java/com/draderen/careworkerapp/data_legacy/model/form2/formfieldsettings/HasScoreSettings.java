/*
 * Implemented by settings that derive a score object from a submitted field value.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings;

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public interface HasScoreSettings {
    Object scoreFrom(IACForm2SubmissionFieldValue value);
}
