package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;

import cu.a_2;

import ot.d0_2;

public interface IACForm2MedSettingsPresenter {

   void loadMedicationSettings(IACForm2Manager manager, a_2<d0_2> onLoaded);

   MedicationSettings getMedicationSettings();
}
