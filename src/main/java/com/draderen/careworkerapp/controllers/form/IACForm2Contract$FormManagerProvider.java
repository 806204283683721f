package com.draderen.careworkerapp.controllers.form;

/**
 * Exposes the concrete ACForm2Manager, not the IACForm2Manager interface.
 */
public interface IACForm2Contract$FormManagerProvider {
    ACForm2Manager getFormManager();
}
