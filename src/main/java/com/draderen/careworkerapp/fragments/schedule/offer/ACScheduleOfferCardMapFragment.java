/*
 * Shows one schedule offer on a map card. At creation it resolves an offer data source from the
 * parent fragment or the host activity. On each resume it writes the offer's address into a text
 * view and reloads the embedded schedule map fragment. It also implements the schedule map data
 * source contract: visits are passed through unchanged, and the offer becomes a single offer visit
 * when the current user is not assigned to it. The view fields are only set in onViewCreated, so
 * setDataSource must not run before the view exists; reloadMap waits for creation through
 * runWhenCreated.
 */
package com.draderen.careworkerapp.fragments.schedule.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.fragments.base.ACFragment;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;
import com.draderen.careworkerapp.fragments.schedule.IACScheduleMapDataSource;
import com.draderen.careworkerapp.fragments.schedule.map.ACScheduleMapFragment;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class ACScheduleOfferCardMapFragment extends ACSessionFragment implements IACScheduleMapDataSource
{
    /**
     * Set once in onCreateSafely and never changed afterwards; the null checks in the getters
     * cover calls made before creation.
     */
    private IACScheduleOfferMapDataSource dataSource;

    private ACScheduleMapFragment scheduleMapFragment;
    private TextView locationTextView;

    @Override
    public void onCreateSafely(Bundle savedInstanceState) throws Exception
    {
        super.onCreateSafely(savedInstanceState);

        dataSource = resolveDataSource();
    }

    /**
     * The parent fragment is checked before the activity. When neither implements the interface
     * the ClassCastException escapes onCreateSafely, so the fragment fails at creation when no
     * host supplies offer data.
     */
    private IACScheduleOfferMapDataSource resolveDataSource() throws ClassCastException
    {
        IACScheduleOfferMapDataSource ds;
        if(getParentFragment() instanceof IACScheduleOfferMapDataSource)
        {
            ds = (IACScheduleOfferMapDataSource) getParentFragment();
        }
        else if(getActivity() instanceof IACScheduleOfferMapDataSource)
        {
            ds = (IACScheduleOfferMapDataSource) getActivity();
        }
        else
        {
            throw new ClassCastException("Parent must implement IACScheduleOfferMapDataSource");
        }
        return ds;
    }

    @Override
    public void onActivityCreatedSafely(Bundle savedInstanceState) throws Exception
    {
        super.onActivityCreatedSafely(savedInstanceState);
    }

    @Override
    public void onViewCreated(View rootView) throws Exception
    {
        super.onViewCreated(rootView);

        // Both fields stay null until this runs, and setDataSource dereferences both, so it
        // depends on the layout containing these ids.
        scheduleMapFragment = (ACScheduleMapFragment) getChildFragmentManager().findFragmentById(R.id.schedule_map_fragment);
        locationTextView = (TextView) rootView.findViewById(R.id.location_text_view);
    }

    /**
     * Returns false regardless of the current offer.
     */
    @Override
    public boolean hasOffers()
    {
        return false;
    }

    @Override
    public void onResumeSafely() throws Exception
    {
        super.onResumeSafely();
        // Runs on every resume, so the address text and the map follow whatever offer the data
        // source holds at that moment.
        setDataSource(dataSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_schedule_offer_card_map);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void reloadMap()
    {
        // Refresh once the fragment has been created
        runWhenCreated(new OnCreateListener()
        {
            @Override
            public void onCreated(ACFragment fragment)
            {
                setDataSource(getDataSource());
            }
        });
    }

    @Override
    public List<ACVisit> getVisits()
    {
        // Returns an empty list before a data source exists; otherwise it returns the source's own
        // list.
        return dataSource == null ? new ArrayList<ACVisit>() : dataSource.getVisits();
    }

    @Override
    public List<ACScheduleOfferVisit> getOfferVisits()
    {
        // Yields zero or one item. With an offer that has no assignment for getUserId(), the
        // result is one ACScheduleOfferVisit wrapping it; with no offer, or an offer already
        // assigned to this user, the result is empty.
        List<ACScheduleOfferVisit> result = new ArrayList<>();
        ACScheduleOffer offer = dataSource != null ? dataSource.getOffer() : null;

        if(offer != null && !offer.isAssigned(getUserId()))
            result.add(new ACScheduleOfferVisit(dataSource.getOffer()));

        return result;
    }

    private IACScheduleOfferMapDataSource getDataSource()
    {
        return dataSource;
    }

    private void setDataSource(IACScheduleOfferMapDataSource ds)
    {
        ACScheduleOffer offer = ds.getOffer();
        // With no offer, the address text and the map keep whatever they last showed.
        if (offer == null) return;

        // Set location
        locationTextView.setText(offer.getDetails().getAddress());

        // Reload map
        scheduleMapFragment.reloadMap();
        // Registered after reloadMap on every call, so each ready map gets its toolbar disabled.
        scheduleMapFragment.whenMapReady(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                map.getUiSettings().setMapToolbarEnabled(false);
            }
        });
    }
}
