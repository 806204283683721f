/*
 * Turns a list of ordered string maps into key/value list rows. The labels come from string
 * resources chosen by entry position, not from the map keys. createItems wraps each map in one
 * item with id 0, and getKey, overriding the KeyValueItem hook, supplies each entry's label.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.item.KeyValueItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferralDetailItem extends KeyValueItem
{

    public ReferralDetailItem(Integer id, Map<String, String> values) {
        super(id, values);
    }

    /**
     * Keeps the input order and yields one item per map, so an empty list gives an empty result.
     */
    public static List<KeyValueItem> createItems(List<LinkedHashMap<String, String>> contacts)
    {
        List<KeyValueItem> result = new ArrayList<>();

        for (Map<String, String> item : contacts)
        {
            ReferralDetailItem detailItem = new ReferralDetailItem(0, item);
            result.add(detailItem);
        }

        return result;
    }


    @Override
    protected String getKey(Context context, int entryIndex, String key)
    {
        // Only the first four entry positions have a label. Any later index returns null.
        switch (entryIndex)
        {
            case 0:
                return context.getString(R.string.code);

            case 1:
                return context.getString(R.string.description);

            case 2:
                return context.getString(R.string.date);

            case 3:
                return  context.getString(R.string.additional_information);

            default:
                return null;
        }
    }
}
