/*
 * Base class for referral sections that show one ListView of key-value rows. Subclasses implement
 * setReferral to turn the referral into KeyValueItem objects and pass them to setItems. setItems
 * depends on listView having been found by initViews.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;
import com.draderen.careworkerapp.views.widgets.list.item.KeyValueItem;

import app.sectionlist.ItemViewArrayAdapter;

import java.util.List;

public abstract class ACReferralListLayout extends ACLayout implements ReferralView {

    /**
     * Assigned in initViews; null until then.
     */
    protected ListView listView;

    public ACReferralListLayout(Context context) {
        super(context);
    }

    public ACReferralListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_referral_list;
    }

    /**
     * The layout itself is the view that a ReferralView caller inserts.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.referral_list_view);
    }

    @Override
    public abstract void setReferral(ACReferral referral) throws Exception;

    /**
     * Builds a new adapter on every call, so the list shows only the latest items, each drawn with
     * the linear key-value row layout.
     */
    protected void setItems(List<KeyValueItem> items) {
        ItemViewArrayAdapter adapter = new ItemViewArrayAdapter(
                getContext(),
                R.layout.list_item_linear_key_value,
                items
        );

        listView.setAdapter(adapter);
    }
}
