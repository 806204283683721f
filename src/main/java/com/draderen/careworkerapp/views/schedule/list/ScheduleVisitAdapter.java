/*
 * Backs a schedule list that mixes three kinds of entry (visits, time off and offers) in one
 * RecyclerView-style adapter. Callers pass each kind to setVisits, keyed by type. The lists are
 * merged, sorted with the current comparator and handed to a ListFilter that matches client names.
 * Binding picks a holder by the entry's class, and only visits can carry a working selection
 * checkbox, whose state lives in a set that survives rebinding. Selection mode and its
 * SelectableChecker should be set before rows bind, since binding reads both to decide checkbox
 * visibility and what a row tap does.
 */
package com.draderen.careworkerapp.views.schedule.list;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.IACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;

import app.sectionlist.SelectableRecyclerAdapter;

import filter.ListFilter;

import matcher.ItemMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScheduleVisitAdapter extends SelectableRecyclerAdapter<IACVisit> {

    private ACUserPermissions permissions;
    /**
     * Holds one list per view type from visitType. A later setVisits call for the same type
     * replaces only that type's list, and the other types stay in the merged result.
     */
    private SparseArray<List<? extends IACVisit>> visitsByType = new SparseArray<>();
    /**
     * Selected entries, read on each bind so that recycled rows show the right check state.
     * Membership uses the entries' own equals and hashCode.
     */
    private Set<IACVisit> selectedVisits = new HashSet<>();
    /**
     * The current comparator. setVisits sorts with it, and setSortOrder compares against it to
     * skip a sort that would change nothing.
     */
    private Comparator<IACVisit> sortOrder = DATE_CLIENT_ORDER;
    /**
     * Matches when the lowercased client name contains the lowercased query, so an empty query
     * keeps every entry. Time off and offers have an empty client name, so any non-empty query
     * drops them.
     */
    private ListFilter<IACVisit> visitFilter = new ListFilter<>(this, new ItemMatcher<IACVisit>() {
        @Override
        public boolean matches(IACVisit item, CharSequence constraint) {
            String clientName = clientNameOf(item);
            String filter = constraint.toString();
            // client name filter
            return clientName.toLowerCase().contains(filter.toLowerCase());
        }
    });

    private boolean selectionMode;
    private SelectableChecker selectableChecker;

    /**
     * Orders by start date, then end date, then client name ignoring case. Entries other than
     * visits have an empty name, so a time off with the same start and end as a visit for a named
     * client sorts before that visit.
     */
    public static final Comparator<IACVisit> DATE_CLIENT_ORDER = new Comparator<IACVisit>() {
        @Override
        public int compare(IACVisit lhs, IACVisit rhs) {
            int cmp = lhs.getStartDate().compareTo(rhs.getStartDate());
            if (cmp == 0) cmp = lhs.getEndDate().compareTo(rhs.getEndDate());
            if (cmp == 0) cmp = clientNameOf(lhs).compareToIgnoreCase(clientNameOf(rhs));
            return cmp;
        }
    };

    public static final Comparator<IACVisit> CLIENT_NAME_ORDER = new Comparator<IACVisit>() {
        @Override
        public int compare(IACVisit lhs, IACVisit rhs) {
            return clientNameOf(lhs).compareToIgnoreCase(clientNameOf(rhs));
        }
    };

    @SuppressWarnings("WeakerAccess")
    public interface VisitActionListener {
        void onVisitClick(ScheduleVisitAdapter adapter, IACVisit visit);
        void onVisitSelectionChanged(ScheduleVisitAdapter adapter, IACVisit visit, boolean isSelected);
    }

    public interface OptionsListener {
        void onOptionsClick(View view, ACVisit visit);
    }

    public interface SelectableChecker {
        boolean isSelectable(IACVisit visit);
    }

    private VisitActionListener visitActionListener;
    private OptionsListener optionsListener;

    public ScheduleVisitAdapter(ACUserPermissions permissions) {
        super();
        this.permissions = permissions;
    }

    /**
     * Only visits have a client. Every other type yields an empty string rather than null, and the
     * filter and both comparators depend on that.
     */
    public static String clientNameOf(IACVisit visit) {
        return visitType(visit) != 0 ? "" : ((ACVisit)visit).getClientName();
    }

    // View type: 0 visit, 1 time off, 2 offer, -1 anything else
    public static int visitType(IACVisit visit) {
        if (visit instanceof ACVisit) {
            return 0;
        } else if (visit instanceof ACTimeOff) {
            return 1;
        } else {
            return visit instanceof ACScheduleOfferVisit ? 2 : -1;
        }
    }

    @Override
    public void bindItem(SelectableRecyclerAdapter.ViewHolder holder, final IACVisit visit, int position) {
        // The holder's view type came from getViewType for this same item, so each cast matches
        // the holder built in createItemViewHolder. Any other type binds nothing.
        switch (holder.getItemViewType()) {
            case 0:
                bindVisit((VisitViewHolder)holder, (ACVisit) visit); break;
            case 1:
                bindTimeOff((TimeOffViewHolder)holder, (ACTimeOff)visit); break;
            case 2:
                bindOffer((OfferViewHolder)holder, (ACScheduleOfferVisit)visit); break;
        }
    }

    /**
     * Reached through the checkbox listener, including toggles caused by a row tap in selection
     * mode. The selection set is updated before the listener is told.
     */
    protected void onVisitCheckedChanged(IACVisit visit, boolean isChecked) {
        setVisitSelected(visit, isChecked);
        if (visitActionListener != null) {
            visitActionListener.onVisitSelectionChanged(this, visit, isChecked);
        }
    }

    /**
     * Replaces the set without rebinding, so rows already on screen keep their checked boxes until
     * they are bound again.
     */
    public void clearSelection() {
        selectedVisits = new HashSet<>();
    }

    public void filter(CharSequence query) {
        visitFilter.filter(query);
    }

    public boolean isVisitSelected(IACVisit visit) {
        return selectedVisits.contains(visit);
    }

    protected void onVisitClicked(IACVisit visit) {
        if (visitActionListener != null) {
            visitActionListener.onVisitClick(this, visit);
        }
    }

    public void setVisitSelected(IACVisit visit, boolean isSelected) {
        if (isSelected) {
            selectedVisits.add(visit);
        } else {
            selectedVisits.remove(visit);
        }
    }

    /**
     * Comparators are compared with equals, which for these anonymous instances means identity, so
     * passing the current comparator again does no work.
     */
    public void setSortOrder(Comparator<IACVisit> order) {
        if (!order.equals(sortOrder)) {
            sortOrder = order;
            sort(order);
        }
    }

    /**
     * Rebuilds the whole list from every stored type on each call, so passing a new list for type
     * 1 keeps the visits and offers set earlier. A null list stored for a type is skipped.
     */
    public void setVisits(List<? extends IACVisit> visits, int visitType) {
        visitsByType.put(visitType, visits);
        List<IACVisit> visitList = new ArrayList<>();
        for (int i = 0; i < visitsByType.size(); i ++) {
            List<? extends IACVisit> vts = visitsByType.valueAt(i);
            if (vts != null) visitList.addAll(vts);
        }
        Collections.sort(visitList, sortOrder);
        visitFilter.update(visitList, false);
    }

    public void setVisitActionListener(VisitActionListener listener) {
        visitActionListener = listener;
    }

    public void setOptionsListener(OptionsListener listener) {
        optionsListener = listener;
    }

    public void setSelectionMode(boolean isSelectionMode, SelectableChecker selectableChecker) {
        this.selectionMode = isSelectionMode;
        this.selectableChecker = selectableChecker;
    }

    // VIEW HOLDERS

    @Override
    public SelectableRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: return new VisitViewHolder(inflater.inflate(R.layout.list_item_schedule_visit, parent, false));
            case 1: return new TimeOffViewHolder(inflater.inflate(R.layout.list_item_schedule_timeoff, parent, false));
            case 2: return new OfferViewHolder(inflater.inflate(R.layout.list_item_schedule_visit_offer, parent, false));
            default: return null;
        }
    }

    @Override
    public int getViewType(int position) {
        IACVisit visit = getItem(position);
        return visitType(visit);
    }

    private static class VisitViewHolder extends ViewHolder {
        ACScheduleItemVisitLayout layout;
        CheckBox checkBox;
        ImageButton optionsButton;

        VisitViewHolder(View itemView) {
            super(itemView);
            layout = (ACScheduleItemVisitLayout) itemView.findViewById(R.id.list_schedule_visit_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.list_schedule_visit_checkbox);
            optionsButton = (ImageButton) itemView.findViewById(R.id.list_schedule_visit_view_options);
        }
    }

    private static class OfferViewHolder extends SelectableRecyclerAdapter.ViewHolder {
        ACScheduleItemOfferLayout layout;
        CheckBox checkBox;

        OfferViewHolder(View itemView) {
            super(itemView);
            layout = (ACScheduleItemOfferLayout) itemView.findViewById(R.id.list_schedule_visit_offer_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.list_schedule_visit_offer_checkbox);
        }
    }

    private static class TimeOffViewHolder extends SelectableRecyclerAdapter.ViewHolder {
        ACScheduleItemTimeOffLayout layout;
        CheckBox checkBox;

        TimeOffViewHolder(View itemView) {
            super(itemView);
            layout = (ACScheduleItemTimeOffLayout) itemView.findViewById(R.id.list_schedule_time_off_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.list_schedule_timeoff_checkbox);
        }
    }

    private void bindOffer(OfferViewHolder holder, final ACScheduleOfferVisit offer) {
        // In selection mode the box is INVISIBLE rather than GONE, so offer rows keep the same
        // indent as visit rows. Offers are never checkable here.
        holder.checkBox.setVisibility(selectionMode ? View.INVISIBLE : View.GONE);
        holder.layout.setOffer(offer);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVisitClicked(offer);
            }
        });
    }

    private void bindTimeOff(TimeOffViewHolder holder, final ACTimeOff timeOff) {
        holder.checkBox.setVisibility(selectionMode ? View.INVISIBLE : View.GONE);
        holder.layout.setTimeOff(timeOff);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVisitClicked(timeOff);
            }
        });
    }

    private void bindVisit(final VisitViewHolder holder, final ACVisit visit) {
        // Computed once per bind, so a change to selection mode or to the checker only takes
        // effect after the row is bound again.
        final boolean canSelect = canSelect(visit);
        holder.layout.setVisit(visit, permissions);
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsListener.onOptionsClick(v, visit);
            }
        });
        if (selectionMode) {
            holder.checkBox.setVisibility(canSelect ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The listener is cleared first because holders are recycled. Setting the checked state
        // while the previous listener is attached would report a change for whichever visit the
        // row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isVisitSelected(visit));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onVisitCheckedChanged(visit, isChecked);
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode, a row tap opens the visit. Inside it, a tap on a
                // selectable row toggles the box, which runs the checked-change listener above,
                // and a tap on any other row does nothing.
                if (!selectionMode) {
                    onVisitClicked(visit);
                } else if (canSelect) {
                    holder.checkBox.toggle();
                }
            }
        });
    }

    /**
     * False whenever selection mode is off or no checker was given, so a visit is checkable only
     * when a checker explicitly accepts it.
     */
    private boolean canSelect(IACVisit visit) {
        return selectionMode && selectableChecker != null && selectableChecker.isSelectable(visit);
    }
}
