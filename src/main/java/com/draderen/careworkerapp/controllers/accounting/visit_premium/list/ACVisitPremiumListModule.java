/*
 * Builds the objects the premium list screen uses for one visit: an HTTP-backed repository scoped
 * to the visit id, a linear layout manager, a list presenter and a row adapter. It keeps the
 * activity and visit id it was built with and uses them in the create methods.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACListComponentPresenter;
import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;
import com.draderen.careworkerapp.views.widgets.list.item.ACListView;

import app.accounting.VisitPremiumHttpAdapter;
import app.sectionlist.ListViewAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import data.source.Repository;
import app.datetime.LocalizedDateFormatter;
import app.text.util.NumberFormats;
import app.http.RequestContext;

public class ACVisitPremiumListModule {

    private ACVisitPremiumListActivity activity;
    private Integer visitId;

    public ACVisitPremiumListModule(ACVisitPremiumListActivity activity, Integer visitId) {
        this.activity = activity;
        this.visitId = visitId;
    }

    public Repository<ACVisitPremium> createDataSource(RequestContext context) {
        // The repository is tied to the activity's client and to this module's visit id, so a
        // different visit needs a new module.
        return new VisitPremiumHttpAdapter(context, activity.getClient(), visitId);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public IACListComponentPresenter<ACVisitPremium> createPresenter() {
        return new ACListComponentPresenter<>();
    }

    public SelectableRecyclerAdapter<ACVisitPremium> createViewAdapter() {
        SelectableRecyclerAdapter<ACVisitPremium> result = new ListViewAdapter<ACVisitPremium>() {
            @Override
            public void bindListItem(ACListView listItem, ACVisitPremium item) {
                // Each row shows the created date and time as its title, the premium's code, and
                // the quantity formatted with the number format inside the qty_format string.
                // getPremium must not return null, or binding throws.
                String createdDate = LocalizedDateFormatter.formatDateTime(item.getCreatedDate());
                String code = item.getPremium().getCode();
                String qty = String.format(activity.getString(R.string.qty_format), NumberFormats.getNumberFormat().format(item.getQuantity()));

                listItem.setTitle(createdDate);
                listItem.setDescription(code);
                listItem.setNextDescription(qty);
            }
        };
        // The activity receives item clicks, and its onItemClick checks permission before opening
        // the form.
        result.setClickListener(activity);
        return result;
    }
}
