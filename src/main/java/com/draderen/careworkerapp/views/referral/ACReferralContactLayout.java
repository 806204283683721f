/*
 * Shows the two referral contacts, the caseload staff member and the authorizing case manager, as
 * two key-value items. Each item is built from a two-entry map whose keys are already localized
 * labels, name first and type second. ContactItem therefore shows those keys unchanged.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.careworkerapp.views.widgets.list.item.KeyValueItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ACReferralContactLayout extends ACReferralListLayout {

    public ACReferralContactLayout(Context context) {
        super(context);
    }

    public ACReferralContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralContactLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class ContactItem extends ReferralDetailItem {

        public ContactItem(Integer itemResourceId, LinkedHashMap<String, String> map) {
            super(itemResourceId, map);
        }

        /**
         * Returns the map key unchanged, bypassing the parent's label, so the localized strings
         * used as keys become the row labels.
         */
        @Override
        protected String getKey(Context context, int position, String key) {
            return key;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the name row comes before the type row.
     */
    private ReferralDetailItem coordinatorItem(String name) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(getContext().getString(R.string.name), name);
        map.put(getContext().getString(R.string.type), getContext().getString(R.string.referral_contact_care_coordinator));
        return new ContactItem(1, map);
    }

    /**
     * Built like coordinatorItem but with the case manager type string and item resource id 0.
     */
    private ReferralDetailItem caseManagerItem(String name) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(getContext().getString(R.string.name), name);
        map.put(getContext().getString(R.string.type), getContext().getString(R.string.referral_contact_case_manager));
        return new ContactItem(0, map);
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        String caseManager = referral.getServiceReferral().getAuthorizingCaseManager();
        String caseWorker = referral.getServiceReferral().getCaseloadStaff();

        List<KeyValueItem> items = new ArrayList<>();
        // The caseload staff name is shown under the care coordinator type and listed first, ahead
        // of the case manager.
        items.add(coordinatorItem(caseWorker));
        items.add(caseManagerItem(caseManager));

        setItems(items);
    }
}
