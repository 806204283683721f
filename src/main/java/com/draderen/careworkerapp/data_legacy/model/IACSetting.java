package com.draderen.careworkerapp.data_legacy.model;

/**
 * All settings data models must implement this interface
 */
public interface IACSetting {

    /**
     * Returns the name that identifies this setting.
     */
    public String getSettingName();
}
