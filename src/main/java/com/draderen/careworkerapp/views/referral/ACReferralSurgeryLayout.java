/*
 * Lists a referral's surgical procedures as key-value items, one per procedure map, and renames
 * only the third entry of each to the start date label. setReferral reads the maps from the
 * service referral, buildItems wraps each one in a SurgeryItem, and setItems replaces the list
 * contents.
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

public class ACReferralSurgeryLayout extends ACReferralListLayout {

    public ACReferralSurgeryLayout(Context context) {
        super(context);
    }

    public ACReferralSurgeryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralSurgeryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class SurgeryItem extends ReferralDetailItem {

        public SurgeryItem(Integer itemResourceId, LinkedHashMap<String, String> map) {
            super(itemResourceId, map);
        }

        /**
         * Only position 2 is relabelled. For a four-entry map, positions 0, 1 and 3 keep the
         * parent's label and position 2 shows the start date string.
         */
        @Override
        protected String getKey(Context context, int position, String key) {
            String label = super.getKey(context, position, key);

            switch (position) {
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
     * One item per procedure, in input order; an empty list empties the view.
     */
    private List<KeyValueItem> buildItems(List<LinkedHashMap<String, String>> maps) {
        List<KeyValueItem> items = new ArrayList<>();

        for (LinkedHashMap<String, String> map : maps) {
            items.add(new SurgeryItem(0, map));
        }

        return items;
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        setItems(buildItems(referral.getServiceReferral().getSurgicalProcedures()));
    }
}
