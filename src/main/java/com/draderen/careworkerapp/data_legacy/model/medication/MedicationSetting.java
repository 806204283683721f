package com.draderen.careworkerapp.data_legacy.model.medication;

/**
 * isEnabled returns a boxed Boolean, so callers must allow for null.
 */
public abstract class MedicationSetting {
    public abstract MedicationLabel getLabels();

    public abstract Boolean isEnabled();
}
