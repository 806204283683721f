/*
 * Lists a referral's allergies as key-value items, one per allergy map, and replaces two of the
 * row labels with localized text. setReferral takes the allergy maps from the service referral,
 * buildItems wraps each one in an AllergyItem, and the base layout's setItems puts them in the
 * list.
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

public class ACReferralAllergyLayout extends ACReferralListLayout {

    public ACReferralAllergyLayout(Context context) {
        super(context);
    }

    public ACReferralAllergyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralAllergyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the parent's row labels except at two positions.
     */
    private class AllergyItem extends ReferralDetailItem {

        public AllergyItem(Integer itemResourceId, LinkedHashMap<String, String> map) {
            super(itemResourceId, map);
        }

        /**
         * Starts from the parent's label and overrides only positions 0 and 2. For example,
         * position 0 shows the category string, position 1 keeps the parent's label, and position
         * 2 shows the start date string.
         */
        @Override
        protected String getKey(Context context, int position, String key) {
            String label = super.getKey(context, position, key);

            switch (position) {
                case 0:
                    label = context.getString(R.string.category);
                    break;

                case 2:
                    label = context.getString(R.string.start_date);
                    break;

                default:
                    break;
            }
            return label;
        }
    }


    /**
     * Keeps the order of the input list; an empty list gives an empty list view.
     */
    private List<KeyValueItem> buildItems(List<LinkedHashMap<String, String>> maps) {
        List<KeyValueItem> items = new ArrayList<>();

        for (LinkedHashMap<String, String> map : maps) {
            items.add(new AllergyItem(0, map));
        }

        return items;
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        setItems(buildItems(referral.getServiceReferral().getAllergies()));
    }
}
