/*
 * Supplies the objects the reason code picker screen needs, all tied to the one activity passed in
 * at construction. The layout manager uses the activity as its context, the list adapter renders
 * reason codes with selection allowed, and both the service adapter and the reason code repository
 * pair an injected RequestContext with the activity's session. No provide method here carries a
 * scope annotation, so nothing in this module caches what it returns.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.controllers.base.ACListComponentPresenter;
import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;
import com.draderen.careworkerapp.views.widgets.list.item.ACListView;

import app.forms.ReasonCodeAdapter;
import app.forms.ServiceAdapter;
import dagger.Module;
import dagger.Provides;
import data.source.Repository;
import app.http.RequestContext;
import app.sectionlist.ListViewAdapter;

@Module
public class ACReasonCodeListModule
{
    /**
     * Kept for the provide methods, which use it as the layout manager's context and as the source
     * of the session handed to both adapters.
     */
    private ACVisitReasonCodeActivity activity;

    public ACReasonCodeListModule(ACVisitReasonCodeActivity activity) {
        this.activity = activity;
    }

    @Provides
    public RecyclerView.LayoutManager providesLayoutManager()
    {
        return new LinearLayoutManager(this.activity);
    }

    @Provides
    public ListViewAdapter<ACReasonCode> providesViewAdapter()
    {
        ListViewAdapter<ACReasonCode> viewAdapter = new ListViewAdapter<ACReasonCode>()
        {
            @Override
            public void bindListItem(ACListView view, final ACReasonCode item)
            {
                // A row shows only the code's name as its title and its description beneath; no
                // other field of the reason code is bound.
                view.setTitle(item.getName());
                view.setDescription(item.getDescription());
            }
        };
        // Turned on here so the activity's select action can read a chosen row back through
        // getSelectedItems.
        viewAdapter.setSelectionEnabled(true);

        return viewAdapter;

    }

    @Provides
    public ServiceAdapter providesServiceAdapter(RequestContext service) {
        return new ServiceAdapter(service, this.activity.getSession());
    }

    @Provides
    public Repository<ACReasonCode> providesDataSource(RequestContext service) {
        return new ReasonCodeAdapter(service, this.activity.getSession());
    }

    @Provides
    public IACListComponentPresenter<ACReasonCode> providesPresenter()
    {
        return new ACListComponentPresenter<>();

    }
}
