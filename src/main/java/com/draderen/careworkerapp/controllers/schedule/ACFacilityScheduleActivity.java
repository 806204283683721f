/*
 * Shows the schedule of one facility visit, limited to that visit's time span, with search and
 * sorting. onInitialize reads the client, service and visit from the saved state bundle, and all
 * three must be present before the parent is initialised. It then sets the visit loader to the
 * signed-in employee. The parent schedule code asks for visits, time off and offers per date. Only
 * visits are fetched, clamped to the visit's start and end, while time off and offers are answered
 * at once with empty lists. Menu choices and search text are passed to the current schedule
 * fragment when there is one.
 */
package com.draderen.careworkerapp.controllers.schedule;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.ConfigurationType;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.fragments.schedule.ACScheduleFragment;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.DateUtil;

import app.forms.VisitAdapter;
import app.services.ApplicationServices;

import java.util.ArrayList;
import java.util.Date;

import callback.ListCallback;

import app.data.model.PagedList;

public class ACFacilityScheduleActivity extends ACScheduleListActivity
        implements SearchView.OnQueryTextListener
{
    private ACService service;
    /**
     * The facility visit whose start and end bound every loaded day; its id is also passed when a
     * listed visit is opened.
     */
    private ACVisit visit;
    private ACClient client;
    /**
     * Reused for each day; its employee filter is set once and its date filters are overwritten on
     * every load.
     */
    private VisitAdapter visitLoader;

    @Override
    protected void onInitialize( Bundle savedInstanceState ) throws Exception
    {
        // Starts as canceled, so leaving without creating a visit reports that; onVisitCreated
        // replaces it.
        setResult( Activity.RESULT_CANCELED );

        if( savedInstanceState != null )
        {
            service = SerializableBundleSerializer.getSerializable( savedInstanceState, ACService.class );
            visit = SerializableBundleSerializer.getSerializable( savedInstanceState, ACVisit.class );
            client = SerializableBundleSerializer.getSerializable( savedInstanceState, ACClient.class );
        }
        // All three values are required; a missing one stops the activity before the parent
        // initialises, so the parent's setup only runs with all of them set.
        if( client == null )
        {
            throw new ACActivityMissingDataException( getString( R.string.error_facility_not_found ) );
        }
        if( service == null )
        {
            throw new ACActivityMissingDataException( getString( R.string.error_service_not_found ) );
        }
        if( visit == null )
        {
            throw new ACActivityMissingDataException( getString( R.string.error_visit_not_found ) );
        }
        super.onInitialize( savedInstanceState );

        visitLoader = new VisitAdapter( ApplicationServices.getServices(), getLifecycleProvider() );
        // Visits are limited to the signed-in employee; the client id is given per request in
        // loadVisits.
        visitLoader.byEmployeeId( sessionPresenter.getUserId() );
    }

    @Override
    protected void setupViews() throws Exception
    {
        // Analytics fields are set first so they are in place when the parent's setupViews runs.
        scheduleEvent = PageViewEvent.FormEvent.FACILITY_PROFILE.getEvent();
        eventParams = PageViewEvent.FormEvent.Companion.info( ConfigurationType.DEFAULT, true ).getExtra();
        super.setupViews();
    }

    public ACVisit getVisit()
    {
        return visit;
    }

    public ACClient getClient()
    {
        return client;
    }

    private void filterByQuery( String query )
    {
        // With no current fragment the query is dropped.
        if( null != getCurrentScheduleFragment() )
        {
            getCurrentScheduleFragment().search( query );
        }
    }

    private void sortByTime()
    {
        if( null != getCurrentScheduleFragment() )
        {
            getCurrentScheduleFragment().applyFilterClosed();
        }
    }

    private void sortByFirstName()
    {
        if( null != getCurrentScheduleFragment() )
        {
            getCurrentScheduleFragment().applyFilterOpen();
        }
    }

    @Override
    protected void onVisitCreated()
    {
        super.onVisitCreated();
        // Replaces the canceled result set in onInitialize once a visit has been created.
        setResult( 1001 );
    }

    @Override
    public void onVisitSelected( ACScheduleFragment fragment, ACVisit selectedVisit )
    {
        // The facility visit's id is passed along with the chosen visit.
        openVisitHub( selectedVisit, getVisit().getId() );
    }

    @Override
    protected ACClient getClientForNewVisit()
    {
        // New visits are created for the facility client.
        return getClient();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Create and cancel entries are updated before shared items are added and search is wired.
        super.inflateMenu( R.menu.menu_scheduler_facility, menu );
        updateCreateVisitMenu( menu );
        updateCancelVisitsMenu( menu );
        addMenuItems( menu );

        MenuItem actionSearch = menu.findItem( R.id.action_search );
        SearchView searchView = (SearchView) actionSearch.getActionView();
        SearchManager searchManager = ( SearchManager ) getSystemService( Context.SEARCH_SERVICE );
        // Search settings come from this activity's component; typed text comes back through
        // onQueryTextChange.
        SearchableInfo searchableInfo = searchManager.getSearchableInfo( getComponentName() );
        searchView.setSearchableInfo( searchableInfo );
        searchView.setOnQueryTextListener( this );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch( item.getItemId() )
        {
            case R.id.action_schedule_sort_first_name:
                sortByFirstName();
                return true;
            case R.id.action_schedule_sort_last_name:
                return true;
            case R.id.action_schedule_sort_time:
                sortByTime();
                return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public boolean onQueryTextSubmit( String s )
    {
        // Submit is not handled; filtering already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange( String s )
    {
        filterByQuery( s );
        return false;
    }

    @Override
    public void loadTimeOffs( ACScheduleFragment fragment, Date date, final ListCallback<ACTimeOff> callback )
    {
        // A facility schedule shows no time off; the page still needs its answer to go on loading.
        callback.onSuccess( new PagedList<ACTimeOff>( new ArrayList<ACTimeOff>() ) );
    }

    @Override
    public void loadVisits( ACScheduleFragment fragment, Date date, final ListCallback<ACVisit> callback )
    {
        // The maximum date range is the range of the schedule of the facility (opened visit)
        Date dateStart = DateUtil.startOfDay( date );
        // If the day starts before the visit, the visit's start is used, e.g. a visit starting at
        // 14:00 on the chosen day gives a 14:00 start instead of midnight.
        dateStart = dateStart.before( visit.getStartDate() ) ? visit.getStartDate() : dateStart;

        Date dateEnd = DateUtil.endOfDay( date );
        // Likewise the day's end is cut back to the visit's end.
        dateEnd = dateEnd.after( visit.getEndDate() ) ? visit.getEndDate() : dateEnd;

        visitLoader.byStartDate( dateStart );
        visitLoader.byEndDate( dateEnd );
        // Results and errors go straight to the caller's callback.
        visitLoader.getVisitAsync( client.getId(), new ListCallback<ACVisit>()
        {
            @Override
            public void onSuccess( PagedList<ACVisit> items )
            {
                callback.onSuccess( items );
            }

            @Override
            public void error( Throwable error )
            {
                callback.error( error );
            }
        } );
    }

    @Override
    public void loadOfferVisits( ACScheduleFragment fragment, Date date, ListCallback<ACScheduleOfferVisit> pagedList )
    {
        // Offers don't apply to a facility schedule; an empty list lets the caller finish loading.
        pagedList.onSuccess( new PagedList<ACScheduleOfferVisit>( new ArrayList<ACScheduleOfferVisit>() ) );
    }
}
