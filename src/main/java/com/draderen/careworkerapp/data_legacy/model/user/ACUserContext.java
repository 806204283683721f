/*
 * Holds one user together with that user's config and settings, and hands out permission checks
 * built over whichever config it holds at the time they are asked for.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

public class ACUserContext {
    //region Members
    private ACUser _user;
    private ACUserConfig _config;
    private ACUserSettings _settings;
    //endregion


    //region Constructor
    public ACUserContext(ACUser user, ACUserConfig config, ACUserSettings settings) {
        _user = user;
        _config = config;
        _settings = settings;
    }

    /**
     * Without a config, an empty default ACUserConfig is created, so getConfig and getPermissions
     * do not start from null.
     */
    public ACUserContext(ACUser user, ACUserSettings settings) {
        _user = user;
        _settings = settings;
        _config = new ACUserConfig();
    }
    //endregion


    //region Public properties
    public ACUser getUser() {
        return _user;
    }

    public void setUser(ACUser value) {
        _user = value;
    }

    public ACUserConfig getConfig() {
        return _config;
    }

    public void setConfig(ACUserConfig value) {
        _config = value;
    }

    /**
     * Builds a new ACUserPermissions on each call over the config held now, so a later setConfig
     * is reflected, and permission setters write into this context's config object.
     */
    public ACUserPermissions getPermissions() {
        return new ACUserPermissions(getConfig());
    }

    public ACUserSettings getSettings() {
        return _settings;
    }

    public void setSettings(ACUserSettings value) {
        _settings = value;
    }
    //endregion
}
