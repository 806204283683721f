/*
 * Lists a referral's medical contacts as key-value items and relabels the first five entries of
 * each contact with localized names. The service referral builds the contact maps using an Android
 * string resolver, buildItems wraps each map in a MedicalContactItem, and setItems shows them.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.careworkerapp.views.widgets.list.item.KeyValueItem;

import app.text.util.AndroidStringResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ACReferralMedicalContactLayout extends ACReferralListLayout {

    public ACReferralMedicalContactLayout(Context context) {
        super(context);
    }

    public ACReferralMedicalContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralMedicalContactLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class MedicalContactItem extends ReferralDetailItem {

        public MedicalContactItem(Integer itemResourceId, LinkedHashMap<String, String> map) {
            super(itemResourceId, map);
        }

        /**
         * Positions 0 to 4 become first name, last name, address, phone and specialties, in that
         * order; position 5 or later keeps the parent's label. A map's entry order must follow
         * this sequence, or the labels land on the wrong values.
         */
        @Override
        protected String getKey(Context context, int position, String key) {
            String label = super.getKey(context, position, key);

            switch (position) {
                case 0:
                    label = context.getString(R.string.first_name);
                    break;

                case 1:
                    label = context.getString(R.string.last_name);
                    break;

                case 2:
                    label = context.getString(R.string.address);
                    break;

                case 3:
                    label = context.getString(R.string.phone);
                    break;

                case 4:
                    label = context.getString(R.string.specialties);
                    break;

                default:
                    break;
            }
            return label;
        }
    }

    /**
     * One item per contact, in input order; an empty list empties the view.
     */
    private List<KeyValueItem> buildItems(List<LinkedHashMap<String, String>> maps) {
        List<KeyValueItem> items = new ArrayList<>();

        for (LinkedHashMap<String, String> map : maps) {
            items.add(new MedicalContactItem(0, map));
        }

        return items;
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        // Passed to getMedicalContacts so the model can resolve string resources through this
        // view's context.
        AndroidStringResolver stringResolver = new AndroidStringResolver(getContext());

        setItems(buildItems(referral.getServiceReferral().getMedicalContacts(stringResolver)));
    }
}
