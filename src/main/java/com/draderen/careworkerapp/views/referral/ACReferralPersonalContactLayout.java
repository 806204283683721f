/*
 * Lists a referral's personal contacts as key-value items and relabels the first seven entries of
 * each contact with localized names. setReferral reads the contact maps from the service referral,
 * buildItems wraps each in a PersonalContactItem, and setItems replaces the list contents.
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

public class ACReferralPersonalContactLayout extends ACReferralListLayout {

    public ACReferralPersonalContactLayout(Context context) {
        super(context);
    }

    public ACReferralPersonalContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralPersonalContactLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class PersonalContactItem extends ReferralDetailItem {

        public PersonalContactItem(Integer itemResourceId, LinkedHashMap<String, String> map) {
            super(itemResourceId, map);
        }

        /**
         * Positions 0 through 6 map to first name, last name, relation, role, comments, phone and
         * work phone; any later position keeps the parent's label. For example, in a contact map
         * with eight entries, only the eighth row keeps the parent's label.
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
                    label = context.getString(R.string.relation);
                    break;

                case 3:
                    label = context.getString(R.string.role);
                    break;

                case 4:
                    label = context.getString(R.string.comments);
                    break;

                case 5:
                    label = context.getString(R.string.phone);
                    break;
                case 6:
                    label = context.getString(R.string.work_phone);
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
            items.add(new PersonalContactItem(0, map));
        }

        return items;
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        // The entry order inside each map decides which label each value receives.
        List<LinkedHashMap<String, String>> maps = referral.getServiceReferral()
                .getPersonalContacts();

        setItems(buildItems(maps));
    }
}
