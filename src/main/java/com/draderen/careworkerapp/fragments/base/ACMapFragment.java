/*
 * Shows a Google map inside a session fragment and lets callers run code once the map is
 * available. After the view is ready, initMapFragment finds the child SupportMapFragment and
 * requests the map asynchronously; when it arrives, onMapReady stores it through configureMap and
 * then runs any callback left by whenMapReady. showLocations and applyCameraUpdate move the camera
 * once mapController is set.
 */
package com.draderen.careworkerapp.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collection;

import app.services.ApplicationServices;

public class ACMapFragment extends ACSessionFragment implements OnMapReadyCallback {

    protected LocationClient locationClient;

    private SupportMapFragment mapFragment;
    /**
     * Holds at most one callback queued before the map arrived; a later whenMapReady call before
     * then replaces an earlier one.
     */
    private OnMapReadyCallback pendingMapCallback;
    protected GoogleMap mapController;

    //region Fragment Lifecycle

    @Override
    public void onConfigure(Bundle savedInstanceState) throws Exception {
        super.onConfigure(savedInstanceState);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        ApplicationServices.getSessionComponent().inject(this);
    }

    @Override
    public void onViewReady() throws Exception {
        super.onViewReady();

        initMapFragment();
    }

    //endregion

    @Override
    public void onMapReady(GoogleMap mapController) {
        // configureMap runs first so mapController is set before the pending callback runs, and
        // from then on whenMapReady calls back at once instead of queueing.
        configureMap(mapController);

        if (pendingMapCallback != null) {
            pendingMapCallback.onMapReady(mapController);
        }
    }

    public void whenMapReady(OnMapReadyCallback callback) {
        if (mapController != null) {
            callback.onMapReady(mapController);
        } else {
            pendingMapCallback = callback;
        }
    }

    /**
     * Subclasses that override this must call super, otherwise mapController stays null and
     * whenMapReady keeps queueing callbacks.
     */
    protected void configureMap(GoogleMap mapController) {
        this.mapController = mapController;
        mapController.getUiSettings().setZoomControlsEnabled(true);
    }

    protected void initMapFragment() {
        // Guards against repeat calls so getMapAsync is requested only once per fragment instance.
        if (mapFragment != null) return;

        // Expects the fragment_map layout to hold a SupportMapFragment with id map; otherwise the
        // cast or the following call throws.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_map);
    }

    protected void applyCameraUpdate(CameraUpdate update, boolean animate) {
        // If mapController is still null, the call throws NullPointerException, which the catch
        // absorbs, so an update made before the map is ready is dropped, not queued.
        try {
            if (animate) {
                mapController.animateCamera(update);
            } else {
                mapController.moveCamera(update);
            }
        } catch (Exception e) {
            // Failed camera updates are ignored.
        }
    }

    public void showLocations(Collection<LatLng> locations) {
        // Returns early because a bounds builder with no points cannot build.
        if (locations.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng location : locations) {
            builder.include(location);
        }

        // The 150 is edge padding in pixels; for example, a single location yields zero-size
        // bounds on that one point.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);

        applyCameraUpdate(update, true);
    }
}
