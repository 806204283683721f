/*
 * Lists the treatments of one wound care record ten at a time and opens screens to add or view a
 * treatment. onInitialize reads the wound care from the saved state bundle and builds the query.
 * bindViews wires the adapter and the add button. setupViews shows a restored list or puts the
 * adapter into its loading state. Load-more requests from the adapter reach onLoadMore, then
 * loadPage, and the result goes through showTreatments. That step merges it into the shared
 * treatments list and page counter, then fills in missing creator names. A treatment update event
 * resets both and starts over.
 */
package com.draderen.careworkerapp.controllers.patient.woundcare;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.woundcare.WoundTreatmentAdapter;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

import app.employee.api.CaseloadService;

import app.services.ApplicationServices;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import callback.ListCallback;

import adapter.WoundTreatmentQuery;
import adapter.WoundTreatmentQueryBuilder;

import app.data.model.PagedList;

public class ACWoundTreatmentListActivity extends ACClientActivity
        implements DataAdapter.OnLoadMoreListener<ACWoundTreatment>,
                   SelectableRecyclerAdapter.OnItemClickListener<ACWoundTreatment>
{
    private static final String TAG = ACWoundTreatmentListActivity.class.getSimpleName();

    private ACRecyclerView recyclerView;
    private WoundTreatmentAdapter adapter;
    private FloatingActionButton addButton;
    /**
     * The same query is reused for every page; its page size and filter are set once in
     * onInitialize, and only the limit changes per load.
     */
    private WoundTreatmentQuery pager;
    /**
     * Last page requested; 0 means nothing has been loaded yet, so the next load-more asks for
     * page 1.
     */
    private int page = 0;

    private ACWoundCare woundCare;
    private IACPermission permission;
    /**
     * All treatments loaded so far across pages, in load order; null until a page arrives or after
     * a refresh, which setupViews reads as still loading.
     */
    private ArrayList<ACWoundTreatment> treatments;

    @Override
    protected void onInitialize( Bundle savedInstanceState ) throws Exception
    {
        super.onInitialize( savedInstanceState );
        woundCare = SerializableBundleSerializer.getSerializable( savedInstanceState, ACWoundCare.class );
        // Without the wound care there is no id to query by, so the activity stops with an error
        // instead of showing an empty screen.
        if( woundCare == null )
        {
            SentryLogcatAdapter.d( TAG, "No wound care data found in the intent extras, ABORT!" );
            throw new ACActivityMissingDataException( getString( R.string.error_wound_care_not_found ) );
        }

        pager = new WoundTreatmentQueryBuilder( ApplicationServices.getServices(), woundCare.getId(), getRequestScope() );
        // The count of 10 matches the divisor in showTreatments, which treats a full batch of 10
        // as a sign that more may follow.
        pager.setCount( 10 ).filterBy( "date_complete" , false );
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_wound_treatment_list;
    }

    @Override
    protected void bindViews( int resId ) throws Exception
    {
        super.bindViews( resId );
        // Cached here; setupViews reads its create flag to show the add button and reserve bottom
        // space in the list.
        permission = sessionPresenter.getPermission( ACPermissionType.WOUND_TREATMENT );

        setupRecyclerView();

        addButton = findViewById( R.id.wound_treatment_add_button );
        addButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                openCreateTreatment();
            }
        });
    }

    @Override
    protected void restoreState( Bundle savedInstanceState ) throws Exception
    {
        super.restoreState( savedInstanceState );
        // Restores the list and page counter written by saveState, so setupViews can show them
        // without reloading.
        treatments = SerializableBundleSerializer.getList( savedInstanceState, ACWoundTreatment.class );
        page = savedInstanceState.getInt( "wound_treatment_activity.extra_page", page );
    }

    @Override
    protected void saveState( Bundle outState ) {
        super.saveState( outState );

        // If the list is too large for the bundle the exception skips both puts, so neither list
        // nor page is saved and the list is loaded again from the start.
        try
        {
            SerializableBundleSerializer.putListOrThrow( treatments, outState );
            outState.putInt( "wound_treatment_activity.extra_page", page );
        }
        catch( ACSerializableSizeException ignored )
        {
            // Ignored
        }
    }

    @Override
    protected void setupViews() throws Exception
    {
        super.setupViews();
        setTitle( woundCare.getName() );

        recyclerView.setBottomOffsetEnabled( permission.create() );
        addButton.setVisibility( permission.create() ? View.VISIBLE : View.GONE );

        // No restored list: show the loading state rather than an empty list.
        if( treatments == null )
        {
            adapter.setLoading( true );
        }
        else
        {
            // The restored list is passed as itself, which showTreatments treats as a fresh list
            // and copies.
            showTreatments( treatments );
        }
    }

    @Override
    public void onDataUpdated( String event )
    {
        // Only treatment changes cause a reload; other events are ignored.
        if( "wound_treatment".equals( event ) )
        {
            refreshData();
        }
    }

    @Override
    public void refreshData()
    {
        // Clearing page and list makes the next load request page 1 and replace rather than
        // append.
        page = 0;
        treatments = null;
        showEmptyView( false );

        adapter.showLoading();
    }

    @Override
    public void onItemClick( SelectableRecyclerAdapter<ACWoundTreatment> adapter, ACWoundTreatment item )
    {
        openTreatmentDetail( item );
    }

    @Override
    public void onLoadMore( DataAdapter<ACWoundTreatment> adapter )
    {
        // After a refresh page is 0, so the first request is page 1.
        loadPage( page + 1 );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        super.onCreateOptionsMenu( menu );
        addMenuItems( menu );
        return true;
    }

    private int getNextVisitNumber()
    {
        // Next visit number is the first listed treatment's number plus one, e.g. 4 gives 5; with
        // no list or an empty one it is 1.
        return treatments == null || treatments.isEmpty() ? 1 : treatments.get( 0 ).getVisitNumber() + 1;
    }

    private void setupRecyclerView()
    {
        adapter = new WoundTreatmentAdapter();
        adapter.setLoadMoreListener( this );
        adapter.setClickListener( this );

        recyclerView = findViewById( R.id.wound_treatment_recycler_view );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.setAdapter( adapter );
    }

    private void loadPage( int pageNumber )
    {
        // Page is stored before the request so showTreatments, run from the callback, knows
        // whether to replace or append.
        page = pageNumber;
        pager.limit( pageNumber );
        pager.load( new ListCallback<ACWoundTreatment>()
        {
            @Override
            public void onSuccess( PagedList<ACWoundTreatment> items ) {
                showTreatments( items.getItems() );
            }

            @Override
            public void error( Throwable error ) {
                showError( error );
            }
        });
    }

    private void loadCreatorNames( final List<ACWoundTreatment> treatments )
    {
        // A set, so a creator shared by many treatments is looked up once.
        Set<Integer> missingCreators = new HashSet<Integer>();

        for( ACWoundTreatment treatment : treatments )
        {
            if( treatment.getCreatedByName() == null )
            {
                missingCreators.add( treatment.getCreatedBy() );
            }
        }

        // Every name is already known, so the service is not called.
        if( missingCreators.isEmpty() )
        {
            return;
        }

        CaseloadService caseloadService = new CaseloadService( ApplicationServices.getServices(), getRequestScope() );
        // The names returned here and any later delivered to the callback both go through
        // applyCreatorNames, so a name from either path is set; on error the names stay unset.
        SparseArray<String> names = caseloadService.getEmployeeNames( missingCreators, new CaseloadService.EmployeeNameCallback()
        {
            @Override
            public void onNamesLoaded( SparseArray<String> names )
            {
                applyCreatorNames( names, treatments );
            }

            @Override
            public void error( Throwable error )
            {
                // Ignored
            }
        });
        applyCreatorNames( names, treatments );
    }

    private void applyCreatorNames( SparseArray<String> names, List<ACWoundTreatment> treatments )
    {
        for( ACWoundTreatment treatment : treatments )
        {
            // An id with no entry gives null, and that treatment keeps its missing creator name.
            String createdByName = names.get( treatment.getCreatedBy() );
            if( createdByName != null )
            {
                treatment.setCreatedByName( createdByName );
            }
        }
        // Full refresh so rows already bound show the new names.
        adapter.notifyDataSetChanged();
    }

    private void showTreatments( List<ACWoundTreatment> treatments )
    {
        // Keeps the load-more row only for a non-zero multiple of 10 items: 10 or 20 keep it, 7 or
        // 0 end paging.
        adapter.setLoading( treatments.size() > 0 && (treatments.size() % 10) == 0 );
        // Page 0 or 1, no current list, or the current list itself, starts a new list. Later pages
        // are appended to it.
        if( page <= 1 || this.treatments == null || treatments == this.treatments )
        {
            // A copy, so later appends never change the list passed in.
            this.treatments = new ArrayList<ACWoundTreatment>( treatments );
        }
        else
        {
            ArrayList<ACWoundTreatment> newTreatments = new ArrayList<ACWoundTreatment>( treatments );
            // Appends after earlier pages: page 2's 10 items after page 1's 10 give 20.
            this.treatments.addAll( newTreatments );
        }

        adapter.replaceItems( this.treatments );
        adapter.notifyDataSetChanged();

        // The empty view follows the merged list, not just this batch.
        showEmptyView( this.treatments.isEmpty() );

        // Only this batch is checked for missing names; earlier batches were handled when they
        // arrived.
        loadCreatorNames( treatments );
    }

    private void openCreateTreatment()
    {
        Intent intent = new Intent( this, ACWoundTreatmentCreateActivity.class );
        Bundle extras = createClientExtras();
        SerializableBundleSerializer.putSerializable( woundCare, extras );
        // The create screen gets the wound care and the visit number to use for the new treatment.
        extras.putInt( ACWoundTreatmentCreateActivity.visitNumberExtra, getNextVisitNumber() );
        intent.putExtras( extras );

        startActivity( intent );
    }

    private void openTreatmentDetail( ACWoundTreatment treatment )
    {
        Intent intent = new Intent( this, ACWoundTreatmentDetailActivity.class );
        Bundle extras = createClientExtras();
        SerializableBundleSerializer.putSerializable( woundCare, extras );
        // The detail screen gets both the wound care and the chosen treatment.
        SerializableBundleSerializer.putSerializable( treatment, extras );
        intent.putExtras( extras );

        startActivity( intent );
    }
}
