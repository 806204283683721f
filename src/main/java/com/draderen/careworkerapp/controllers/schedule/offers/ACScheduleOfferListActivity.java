/*
 * Shows the signed-in user's schedule offers in a filterable, paged list and opens a detail screen
 * for the offer the user taps. The session lifecycle drives it: loadExtras builds the
 * ScheduleOfferQuery and picks a default filter, initViews creates the adapter and the title
 * drop-down, and onSessionReady applies the filter and shows any offers already held. Fetching
 * happens only in loadOffers, which is reached through onLoadMore from the adapter. The offers,
 * filter id and filter title are the shared state, and they survive recreation through saveState
 * and restoreState.
 */
package com.draderen.careworkerapp.controllers.schedule.offers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;
import com.draderen.careworkerapp.views.schedule.offer.ScheduleOfferAdapter;
import com.draderen.careworkerapp.views.widgets.imageview.ACDropDownView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;

import app.data.model.PagedList;
import app.scheduler.adapter.ScheduleOfferQuery;
import app.services.ApplicationServices;

import java.util.List;

import callback.ListCallback;

/**
 * Acts as both the row click listener and the load-more listener of its own adapter.
 */
public class ACScheduleOfferListActivity extends ACSessionActivity implements SelectableRecyclerAdapter.OnItemClickListener<ACScheduleOffer>, DataAdapter.OnLoadMoreListener<ACScheduleOffer> {
    private ACDropDownView filterView;
    private ScheduleOfferAdapter adapter;
    private ScheduleOfferQuery offerSource;
    private String filterTitle;
    /**
     * Null means no page has arrived yet; onSessionReady and refresh use that to decide whether to
     * show the loading row.
     */
    private List<ACScheduleOffer> offers;
    /**
     * A menu item id from the filter menu, with 0 or less meaning none chosen yet.
     */
    private int filterId;

    @Override
    public void onSessionReady() throws Exception {
        super.onSessionReady();

        // offerSource must already exist, because applyFilter configures it, so loadExtras has to
        // run before this.
        applyFilter(filterId, filterTitle);

        // show loading screen, then it will be replaced by the error message or data
        adapter.setLoading(offers == null);

        if (offers != null) {
            showOffers(offers);
        }

        analytics.logEvent(PageViewEvent.OFFERS.getEvent(), null);
    }

    @Override
    public void saveState(@NonNull Bundle out) {
        super.saveState(out);

        // The keys here must match the ones restoreState reads back.
        SerializableBundleSerializer.putList(offers, out);
        out.putInt("ACScheduleOfferListActivity.extra_filter_id", filterId);
        out.putString("ACScheduleOfferListActivity.extra_filter_title", filterTitle);
    }

    @Override
    public void initViews(int userVisibleHint) throws Exception {
        super.initViews(userVisibleHint);

        adapter = createAdapter();

        filterView = createTitleDropDown(new View.OnClickListener() {
            public void onClick(View v) {
                showFilterMenu();
            }
        });
    }

    private ScheduleOfferAdapter createAdapter() {
        ScheduleOfferAdapter adapter = new ScheduleOfferAdapter(sessionPresenter.getUserId());
        adapter.setClickListener(this);
        adapter.setLoadMoreListener(this);

        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        return adapter;
    }

    @Override
    public void loadExtras(@NonNull Bundle arguments) throws Exception {
        super.loadExtras(arguments);

        // Offers passed in by the launcher are taken only while the field is still null, so a list
        // that is already held is not overwritten.
        if (this.offers == null) {
            this.offers = SerializableBundleSerializer.getList(arguments, ACScheduleOffer.class);
        }

        // A restored id of 0 also lands here, so the screen falls back to the pending filter with
        // its title.
        if (filterId <= 0) {
            filterId = R.id.action_offers_filter_pending;
            filterTitle = getString(R.string.offer_filter_pending);
        }

        offerSource = new ScheduleOfferQuery(ApplicationServices.getServices(), getSession());

        // With the flag on, the detail screen receives only the offer id, as openOfferDetail
        // shows.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.OFFERS_LIST_IMPROVEMENT)) {
            offerSource.putCache("extended", false);
        }
    }

    @Override
    public void restoreState(@NonNull Bundle inState) throws Exception {
        super.restoreState(inState);

        // Reads back the values saveState wrote; a missing filter id becomes 0, which loadExtras
        // turns into the pending filter.
        this.offers = SerializableBundleSerializer.getList(inState, ACScheduleOffer.class);
        filterId = inState.getInt("ACScheduleOfferListActivity.extra_filter_id", 0);
        filterTitle = inState.getString("ACScheduleOfferListActivity.extra_filter_title", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the detail screen reports a change, so the list is reloaded
        if (resultCode != RESULT_CANCELED && requestCode == 2001) {
            refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        setupOptionsMenu(menu);

        return true;
    }

    @Override
    public void refresh() {
        super.refresh();

        // Clear offer list and contents in recycler view
        offers = null;
        showEmptyView(false);
        adapter.showLoading();
    }

    @Override
    public void onLoadMore(DataAdapter<ACScheduleOffer> adapter) {
        loadOffers();
    }

    private void loadOffers() {
        offerSource.load(new ListCallback<ACScheduleOffer>() {
            @Override
            public void onSuccess(@NonNull PagedList<ACScheduleOffer> page) {
                // Each successful page replaces the whole adapter content through showOffers
                // rather than being appended to it.
                showOffers(page.getItems());
            }

            @Override
            public void error(@NonNull Throwable error) {
                showError(error);

                // Clears the loading row so that the error is not covered by a spinner.
                adapter.setLoading(false);
            }
        });
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACScheduleOffer> adapter, ACScheduleOffer item) {
        openOfferDetail(item);
    }

    /**
     * Stores the id and title so that they are saved and compared in the filter menu, then sets
     * status and type on the query.
     */
    private void applyFilter(int filterId, String filterTitle) {
        this.filterId = filterId;
        this.filterTitle = filterTitle;

        // For example, pending asks for status "sent" with type "none", and the all filter clears
        // both. An id that matches no case leaves the query as it was but still changes the title.
        switch (filterId) {
            case R.id.action_offers_filter_all:
                offerSource.byStatus(null).byType(null);
                break;
            case R.id.action_offers_filter_accepted:
                offerSource.byStatus("sent").byType("accepted");
                break;
            case R.id.action_offers_filter_declined:
                offerSource.byStatus("sent").byType("declined");
                break;
            case R.id.action_offers_filter_pending:
                offerSource.byStatus("sent").byType("none");
                break;
            case R.id.action_closed_offers:
                offerSource.byStatus("closed").byType(null);
                break;
        }

        setTitle(filterTitle);
    }

    private void openOfferDetail(ACScheduleOffer offer) {
        // With the flag on, only the id is passed. With it off, the whole serialized offer is
        // passed. Both branches use request code 2001, which onActivityResult checks.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.OFFERS_LIST_IMPROVEMENT)) {
            Intent intent = new Intent(this, ACScheduleOfferDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ACScheduleOfferDetailActivity.ExtraOfferId", offer.getId());
            intent.putExtras(bundle);
            startActivityForResult(intent, 2001);
        } else {
            Intent intent = new Intent(this, ACScheduleOfferDetailActivity.class);
            intent.putExtras(SerializableBundleSerializer.putSerializable(offer, new Bundle()));
            startActivityForResult(intent, 2001);
        }
    }

    private void showOffers(List<ACScheduleOffer> offers) {
        this.offers = offers;

        // The empty view is shown only when the list is empty. Passing null would throw here.
        showEmptyView(offers.isEmpty());
        adapter.setLoading(false);

        adapter.replaceItems(offers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips the drop-down arrow while the menu is open. The dismiss and selection listeners turn
     * it back down.
     */
    private void showFilterMenu() {
        filterView.toggleDirection();

        PopupMenu popup = new PopupMenu(this, filterView);
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                filterView.setDirectionDown(true);
            }
        });
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                filterView.setDirectionDown(true);

                // Choosing the filter that is already active does nothing and returns false, so
                // the list is not reloaded.
                if (item.getItemId() != filterId) {
                    applyFilter(item.getItemId(), item.getTitle().toString());
                    refresh();
                    return true;
                }

                return false;
            }
        });
        popup.inflate(R.menu.menu_schedule_offer_list_filters);
        popup.show();
    }
}
