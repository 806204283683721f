/*
 * Shows one client's infusions as a list page, with an add button and a detail screen for each
 * item. onFragmentCreated builds the query for the client with filterBy on created_at set to
 * false. onViewReady wires the recycler view and the add button, and onFragmentStart applies the
 * infusion permission. When the page appears it shows the cached list, or starts a reload if there
 * is none; the adapter's load-more callback runs the query, and each success replaces the
 * adapter's items. A RESULT_OK return from a started screen drops the cache so the next appearance
 * loads fresh data, and the cache is also kept in saved state.
 */
package com.draderen.careworkerapp.fragments.patient.infusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionCreateActivity;
import com.draderen.careworkerapp.controllers.patient.infusion.ACInfusionDetailActivity;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment;
import com.draderen.careworkerapp.views.infusion.ACInfusionListView;
import com.draderen.careworkerapp.views.infusion.InfusionAdapter;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

import java.util.List;

import adapter.InfusionQuery;
import adapter.InfusionQueryBuilder;

import app.data.model.PagedList;

import app.services.ApplicationServices;

import callback.ListCallback;

public class ACClientInfusionFragment extends ACClientPageFragment
        implements DataAdapter.OnLoadMoreListener<ACInfusion>, SelectableRecyclerAdapter.OnItemClickListener<ACInfusion>, ACInfusionListView.InfusionEditChecker
{
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell results from
     * these screens apart from others, which go to the superclass.
     */
    private static final int REQUEST_CREATE = 7001;
    private static final int REQUEST_UPDATE = 7002;
    private static final int REQUEST_VIEW = 7003;

    private InfusionQuery presenter;
    private InfusionAdapter adapter;

    /**
     * Last list shown; null means nothing is cached, which makes notifyPageAppeared reload instead
     * of redisplaying.
     */
    private List<ACInfusion> infusions;

    private IACPermission permission;

    private ACRecyclerView recyclerView;
    private FloatingActionButton addButton;

    private void setupRecyclerView(View view)
    {
        recyclerView = view.findViewById(R.id.items_recycler_view);
        adapter = new InfusionAdapter();
        // The fragment acts as load-more listener, edit checker and click listener, so loading,
        // edit rights and taps all route back here.
        adapter.setLoadMoreListener(this);
        adapter.setEditChecker(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadInfusions()
    {
        // Both outcomes clear the adapter's loading state; on error the previous items and cache
        // stay in place.
        presenter.load(new ListCallback<ACInfusion>() {
            @Override
            public void error(Throwable t) {
                showError(t);
                adapter.setLoading(false);
            }

            @Override
            public void onSuccess(PagedList<ACInfusion> result) {
                showInfusions(result.getItems());
            }
        });
    }

    private void showInfusions(List<ACInfusion> infusions)
    {
        // Each call replaces the whole adapter contents and the cache with this list rather than
        // appending; an empty list turns on the empty view.
        showEmptyView(infusions.isEmpty());
        this.infusions = infusions;
        adapter.setLoading(false);
        adapter.replaceItems(infusions);
        adapter.notifyDataSetChanged();
    }

    private void openCreateScreen()
    {
        Intent intent = new Intent(getActivity(), ACInfusionCreateActivity.class);
        intent.putExtras(buildArguments());

        startActivityForResult(intent, REQUEST_CREATE);
    }

    private void openDetailScreen(ACInfusion infusion)
    {
        Intent intent = new Intent(getActivity(), ACInfusionDetailActivity.class);

        // Starts from the page's base arguments and adds the tapped infusion, serialized into the
        // same bundle.
        Bundle args = buildArguments();
        SerializableBundleSerializer.putSerializable(infusion, args);
        intent.putExtras(args);

        startActivityForResult(intent, REQUEST_VIEW);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance)
    {
        return super.inflateView(inflater, container, savedInstance, R.layout.fragment_patient_infusion_view);
    }

    @Override
    public void onFragmentCreated(final Bundle savedInstance) throws Exception
    {
        super.onFragmentCreated(savedInstance);
        // Permission is read once here and then consulted in onFragmentStart and canEdit.
        permission = getPermission(ACPermissionType.INFUSION);
        (presenter = new InfusionQueryBuilder(ApplicationServices.getServices(), getRequestScope()))
                .setClientId(getClient().getId())
                .filterBy("created_at", false);
    }

    @Override
    public void onRestoreState(final Bundle savedState) throws Exception
    {
        super.onRestoreState(savedState);
        infusions = SerializableBundleSerializer.getList(savedState, ACInfusion.class);
    }

    @Override
    public void onViewReady(final View view) throws Exception
    {
        super.onViewReady(view);
        setupRecyclerView(view);

        addButton = view.findViewById(R.id.floating_add_button);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                openCreateScreen();
            }
        });
    }

    @Override
    public void onFragmentStart() throws Exception
    {
        super.onFragmentStart();
        // Needs permission from onFragmentCreated and addButton from onViewReady; without the
        // create right the button is hidden and the recycler view's bottom offset is turned off.
        addButton.setVisibility(permission.create() ? View.VISIBLE : View.GONE);
        recyclerView.setBottomOffsetEnabled(permission.create());
    }


    @Override
    public void onSaveState(final Bundle outState)
    {
        super.onSaveState(outState);
        SerializableBundleSerializer.putList(infusions, outState);
    }

    @Override
    public String getTitle()
    {
        return requireContext().getString(R.string.infusions);
    }

    @Override
    public boolean canEdit(final ACInfusion infusion)
    {
        // The item is not looked at, so every infusion gets the same answer from the edit
        // permission.
        return permission.edit();
    }

    @Override
    public void reload()
    {
        super.reload();
        adapter.showLoading();
    }

    @Override
    public void onUploadSuccess(final ACUpload upload)
    {
        super.onUploadSuccess(upload);
        // Only uploads whose data type is infusion refresh this list; other types only reach the
        // superclass.
        if ("infusion".equals(upload.getDataType()))
        {
            reload();
        }
    }

    @Override
    public void onLoadMore(final DataAdapter<ACInfusion> adapter)
    {
        // Runs the full query through loadInfusions, whose success replaces the list.
        loadInfusions();
    }

    @Override
    public void notifyPageAppeared()
    {
        super.notifyPageAppeared();

        // A null cache, from a first visit without saved state or after a RESULT_OK return,
        // triggers a reload; otherwise the cached list is shown again without a request.
        if (infusions == null)
        {
            reload();
        }
        else
        {
            showInfusions(infusions);
        }

        // Logged on every appearance, whether the list came from the cache or from a reload.
        analytics.logEvent(PageViewEvent.FormEvent.INFUSION.getEvent(), getAnalyticsExtras2());
    }

    @Override
    public void onItemClick(final SelectableRecyclerAdapter<ACInfusion> recyclerAdapter, final ACInfusion infusion)
    {
        openDetailScreen(infusion);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CREATE:
            case REQUEST_UPDATE:
            case REQUEST_VIEW:
                // Drop the cached list so it is reloaded when the page appears again
                if (resultCode == Activity.RESULT_OK) {
                    infusions = null;
                }
                break;
            // Request codes not started by this fragment are left to the superclass.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
