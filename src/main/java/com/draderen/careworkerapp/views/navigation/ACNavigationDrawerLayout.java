/*
 * Builds and shows the app's side navigation drawer, with a profile header above a list of screen
 * entries. setData, or updateNavigation directly, derives the entry list from permissions, feature
 * flags, the app registry and config. It attaches badge counts from settings, highlights the entry
 * equal to the static selectedType and replaces the adapter's contents. Taps come back through
 * onItemClick, which moves the highlight and passes the choice to the NavigationCallbacks listener
 * set by setListener. The selected screen lives in a static field, so every instance shares it and
 * it survives rebuilding the list.
 */
package com.draderen.careworkerapp.views.navigation;

import app.navigation.NavigationItem;
import app.navigation3.NavigationCallbacks;
import drawer.NavigationListItem;
import app.sectionlist.ListItemArrayAdapter;
import app.image2.VelnonorAppRegistry;
import logging2.LoggerProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorApps;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.views.widgets.list.ListItem;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import java.util.ArrayList;
import java.util.List;

public class ACNavigationDrawerLayout extends LinearLayout implements AdapterView.OnItemClickListener {

    private ACNavigationProfileLayout profileLayout;

    private ListItemArrayAdapter adapter;
    private NavigationCallbacks listener;

    /**
     * Static, so every drawer instance and every rebuild read the same choice; it stays SCHEDULE
     * until an entry tap changes it.
     */
    public static NavigationItem selectedType = NavigationItem.SCHEDULE;
    /**
     * The row matching selectedType from the latest createItems pass, or the last tapped row;
     * onItemClick uses it to clear the old highlight when another row is tapped.
     */
    private NavigationListItem selectedItem;

    public ACNavigationDrawerLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ACNavigationDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ACNavigationDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * setCount receives null when the type has no badge or its count is zero or less.
     */
    private NavigationListItem createItem(NavigationItem type, ACUserSettings settings) {
        NavigationListItem item = new NavigationListItem(getContext(), type);
        Integer badgeCount = getBadgeCount(type, settings);
        item.setCount(badgeCount);
        return item;
    }

    private List<ListItem> createItems(List<NavigationItem> types, ACUserSettings settings) {
        List<ListItem> items = new ArrayList<>();

        for (NavigationItem type : types) {
            NavigationListItem item = createItem(type, settings);
            // Highlight follows the static selectedType, so a rebuild keeps the current screen
            // marked.
            boolean isCurrent = type.equals(selectedType);
            item.setHighlighted(isCurrent);
            if (isCurrent) {
                selectedItem = item;
            }
            // Only the first row (list still empty) and the last row (size equals types.size() - 1
            // before adding) are set selected; with 6 types, rows 0 and 5 are.
            item.setSelected(items.size() == 0 || items.size() == types.size() - 1);
            items.add(item);
        }

        return items;
    }

    /**
     * Only TASKS, OFFERS and MESSAGES read a count from settings; every other type yields null.
     */
    private Integer getBadgeCount(NavigationItem type, ACUserSettings settings) {
        Integer count;
        switch (type) {
            case TASKS:
                count = settings.getJobTasksDueCount();
                break;
            case OFFERS:
                count = settings.getOfferPendingCount();
                break;
            case MESSAGES:
                count = settings.getUnreadMessageCount();
                break;
            default:
                count = null;
                break;
        }
        // Avoid 0 count badges
        return count == null || count <= 0 ? null : count;
    }

    /**
     * The order of additions is the on-screen order: optional messages and caseload, the
     * always-present schedule and activities, optional tasks, offers, registry apps and NEVVON,
     * then profile, sign-out and settings last.
     */
    private List<NavigationItem> buildItemList(ACUserPermissions permissions, ACUserConfig config) {
        List<NavigationItem> items = new ArrayList<>();

        if (permissions.secureMessagingPermission().view()) {
            // add the secure messages
            items.add(NavigationItem.MESSAGES);
        }

        if (permissions.getPermission(ACPermissionType.CASELOAD).view()) {
            // add the caseload-screen
            items.add(NavigationItem.CASELOAD);
        }

        // add the default screens
        items.add(NavigationItem.SCHEDULE);
        items.add(NavigationItem.ACTIVITIES);

        if (permissions.getPermission(ACPermissionType.JOB_TASKS).view()) {
            // add job-based screens
            items.add(NavigationItem.TASKS);
        }

        if (permissions.getPermission(ACPermissionType.SCHEDULE_OFFER).view()) {
            // add the offers-screen
            items.add(NavigationItem.OFFERS);
        }

        if (FeatureFlagsKt.isEnabled(FeatureFlag2.VELNONOR)) {
            VelnonorAppRegistry registry = VelnonorAppRegistry.INSTANCE;
            // One entry per registered app, capped at three: a count of 2 adds VELNONOR1 and
            // VELNONOR2, while a count of 5 still adds only three.
            if (registry.getAppCount() > 0) {
                items.add(NavigationItem.VELNONOR1);
            }
            if (registry.getAppCount() > 1) {
                items.add(NavigationItem.VELNONOR2);
            }
            if (registry.getAppCount() > 2) {
                items.add(NavigationItem.VELNONOR3);
            }
        }

        // All three conditions must hold before the URL is checked; a non-null but invalid URL
        // logs an error and leaves the entry out instead of failing.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.NEVVON_INTEGRATION) && permissions.hasFeature("NevvonIntegrationFeature") && config.getNevvonUrl() != null) {
            if (URLUtil.isValidUrl(config.getNevvonUrl())) {
                items.add(NavigationItem.NEVVON);
            } else {
                LoggerProvider.getLogger().logError("ACNavigationDrawerLayout", new Exception("Nevvon integration is enabled but with invalid URL: " + config.getNevvonUrl() + ". Skipping item addition..."));
            }
        }

        // add the profile, settings and sign out items
        items.add(NavigationItem.PROFILE);
        items.add(NavigationItem.SIGN_OUT);
        items.add(NavigationItem.SETTINGS);

        return items;
    }

    /**
     * Sums the same per-type counts the rows show; null counts add nothing, so 3 tasks, 0 offers
     * and 2 messages give 5.
     */
    private int getTotalBadgeCount(List<NavigationItem> items, ACUserSettings settings) {
        int count  = 0;
        for (NavigationItem item : items) {
            Integer typeCount = getBadgeCount(item, settings);
            if (typeCount == null) {
                continue;
            }
            count += typeCount;
        }
        return count;
    }

    private void inflateLayout() {
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children to this view, which bindViews needs before it can look
        // them up by id.
        inflater.inflate(R.layout.layout_navigation_list, this, true);

        bindViews();
    }

    private void bindViews() {
        profileLayout = findViewById(R.id.navigation_profile_layout);

        // Set up the adapter
        adapter = new ListItemArrayAdapter(getContext(), 0, new ArrayList<>());

        // The list shows the adapter's rows, which stay empty until updateNavigation fills them,
        // and its clicks go to onItemClick.
        ListView listView = findViewById(R.id.navigation_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


    }

    public void setMenuIcon(ActionBar actionBar, boolean hasNotification) {
        // Sets the navigation icon based on whether there are new notifications
        actionBar.setHomeAsUpIndicator(hasNotification ? R.drawable.menu_notification_24dp_white : R.drawable.menu_24dp_white);
    }

    /**
     * Rebuilds the whole list on each call; the action-bar icon is only changed when
     * showNotification is true and otherwise keeps its current icon.
     */
    public void updateNavigation(ActionBar actionBar, boolean showNotification, ACUserPermissions permissions, ACUserSettings settings, ACUserConfig config) {
        List<NavigationItem> types = buildItemList(permissions, config);

        if (showNotification) {
            int badgeCount = getTotalBadgeCount(types, settings);
            setMenuIcon(actionBar, badgeCount > 0);
        }

        // Build and set the items
        List<ListItem> items = createItems(types, settings);
        adapter.replaceItems(items);

        // Tells the ListView to redraw with the replaced rows.
        adapter.notifyDataSetChanged();
    }

    public void resetProfile() {
        profileLayout.resetTimer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavigationListItem currentItem = (NavigationListItem) adapter.getItem(position);
        // A position with no row ends handling with no change.
        if (currentItem == null) return;

        // The tapped row is highlighted even when no listener is set, and the previous row is
        // unhighlighted unless it is the same row.
        currentItem.setHighlighted(true);

        if (selectedItem != null && selectedItem != currentItem) {
            selectedItem.setHighlighted(false);
        }

        NavigationItem itemType = currentItem.getItemType();
        // Without a listener the highlight moves, but selectedType and selectedItem stay as they
        // were.
        if (listener == null) {
            return;
        }

        switch (itemType) {
            // NEVVON and SIGN_OUT never become the stored selection: NEVVON drops its highlight at
            // once and calls onRefresh, and SIGN_OUT calls onDismiss.
            case NEVVON:
                currentItem.setHighlighted(false);
                listener.onRefresh();
                break;
            case SIGN_OUT:
                listener.onDismiss();
                break;
            default:
                // Every other type becomes the shared selection before the listener receives that
                // type's intent.
                ACNavigationDrawerLayout.selectedType = itemType;
                selectedItem = currentItem;
                adapter.notifyDataSetChanged();
                listener.handleIntent(itemType.toIntent(getContext()));
                break;
        }
    }

    /**
     * Header first, then the registry refresh, then the list rebuild, because buildItemList reads
     * the registry's app count.
     */
    public void setData(ACUser user, ACUserPermissions permissions, ACUserSettings settings, ACUserConfig config, List<ACWorkSession> workSessions, ActionBar actionBar, Boolean hasNotifications) {
        setUserSession(user);
        setWorkSessions(workSessions);

        if (FeatureFlagsKt.isEnabled(FeatureFlag2.VELNONOR)) {
            List<ACVelnonorApps> velnonorAppConfig = settings.getVelnonorAppConfig();
            // A null or empty app config leaves the registry unchanged, so app entries from an
            // earlier call remain.
            if (velnonorAppConfig != null && !velnonorAppConfig.isEmpty()) {
                VelnonorAppRegistry registry = VelnonorAppRegistry.INSTANCE;
                registry.clear();
                registry.clear();
                registry.collectFrom(velnonorAppConfig);
                registry.filterApps(settings, permissions);
                adapter.notifyDataSetChanged();
            }
        }

        updateNavigation(actionBar, hasNotifications, permissions, settings, config);
    }

    public void setListener(NavigationCallbacks listener) {
        this.listener = listener;
    }

    public void setUserSession(ACUser userSession) {
        // A null user leaves the header showing what it had.
        if (userSession == null) {
            return;
        }

        profileLayout.setUserSession(userSession);
    }

    public void setWorkSessions(List<ACWorkSession> workSessions) {
        profileLayout.setWorkSessions(workSessions);
    }

}
