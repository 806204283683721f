/*
 * Loads medication settings for a form manager, calling onLoaded when finished, and exposes them
 * through getMedicationSettings.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public interface IACForm2MedSettingsPresenter {

   void loadMedicationSettings(IACForm2Manager manager, Function0<Unit> onLoaded);

   MedicationSettings getMedicationSettings();
}
