package com.draderen.careworkerapp.controllers.accounting.visit_premium.form;

import app.accounting.PremiumHttpAdapter;
import app.accounting.VisitPremiumHttpAdapter;
import app.accounting.form.VisitPremiumFormBuilder;
import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import dagger.Module;
import dagger.Provides;

import data.source.EntityListener;
import data.source.Repository;

/**
 * Ties the premium source, form builder and persister to one activity and one visit id.
 * initWithExtras builds a new module each time it injects.
 */
@Module
public class ACVisitPremiumFormModule
{
    private ACVisitPremiumCreateActivity activity;
    private Integer visitId;

    /**
     * Initialize the module for the given activity and visit ID.
     *
     * @param activity The activity that will receive injections.
     * @param visitId  The ID of the visit for which the premium will be created.
     */
    public ACVisitPremiumFormModule(ACVisitPremiumCreateActivity activity, Integer visitId)
    {
        this.activity = activity;
        this.visitId = visitId;
    }

    @Provides
    public Repository<ACPremium> providePremiumDataSource(RequestContext dataSource)
    {
        // Both adapters use the activity's request scope. The visit id is stored on this one under
        // the key visit_id.
        Repository<ACPremium> adapter = new PremiumHttpAdapter(dataSource, activity.getRequestScope());
        adapter.putCache("visit_id", visitId);

        return adapter;
    }

    @Provides
    public VisitPremiumFormBuilder provideFieldHelper()
    {
        return new VisitPremiumFormBuilder(activity);
    }

    @Provides
    public EntityListener<ACVisitPremium> provideDataPersister(RequestContext dataSource)
    {
        // The persister receives the visit id directly, so saved premiums belong to this visit.
        return new VisitPremiumHttpAdapter(dataSource, activity.getRequestScope(), visitId);
    }
}
