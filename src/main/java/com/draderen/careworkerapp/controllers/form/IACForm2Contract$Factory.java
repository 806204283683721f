package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.core.data.model.AutocompleteItem;

import data.source.IdRepository;

import clinical.LabelProvider;

public interface IACForm2Contract$Factory {
    /**
     * Builds an autocomplete id source for one field from its autocomplete settings. labelProvider
     * supplies the labels.
     */
    IdRepository<AutocompleteItem> createAutoCompleteSource(ACForm2Field field, ACSettingAutoComplete settings, LabelProvider labelProvider);

    /**
     * Both upload builders take only the submission.
     */
    ACUpload createSubmissionUpload(ACForm2Submission submission);

    ACUpload createUpload(ACForm2Submission submission);
}
