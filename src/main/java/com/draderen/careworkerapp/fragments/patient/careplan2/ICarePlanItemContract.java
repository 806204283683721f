/*
 * Adds care plan item saving to the IACForm2Contract form pair. The Presenter gains a save call
 * and setters for the selected option and the title, and the View gains save-progress and
 * item-saved signals.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2;

import com.draderen.careworkerapp.controllers.form.IACForm2Contract;
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.core.data.model.AutocompleteItem;
import app.form2.FormBuilder;
import java.util.List;
import app.text.util.AndroidStringResolver;

public interface ICarePlanItemContract {
    public interface Presenter extends IACForm2Contract.Presenter {
        /**
         * Every input of the save is an argument: ids as strings, the type as an int, the isDraft
         * and isFacility flags, and any list of AutocompleteItem subtypes as the selected
         * services.
         */
        void saveCarePlanItem(String careplanItemUuid, AndroidStringResolver androidStringResolver, FormBuilder formBuilder, int type, String carePlanUuid, String clientId, ACUserConfig userConfig, boolean isDraft, boolean isFacility, IACCarePlan2Item cpItem, List<? extends AutocompleteItem> selectedServices, String clientType);
        void setSelectedOption(Integer selectedOption);
        void setTitle(String title);
    }

    public interface View extends IACForm2Contract.View {
        void showItemSaved();
        void showSaveProgress();
    }
}
