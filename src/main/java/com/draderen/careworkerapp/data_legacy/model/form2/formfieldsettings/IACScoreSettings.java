package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings;

import java.util.List;
import java.util.Map;

/**
 * Score formula in expanded map form, plus the ids of linked fields.
 */
public interface IACScoreSettings {
    Map<String, Object> getExpandedFormula();

    List<Integer> getLinkedFieldIds();
}
