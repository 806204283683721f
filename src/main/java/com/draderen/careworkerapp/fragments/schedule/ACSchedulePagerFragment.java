/*
 * Hosts a ViewPager of per-date schedule pages and passes their data requests and visit events on
 * to its parent. onAttach looks up four collaborators, trying the parent fragment first and then
 * the activity. The page data source and the data source are required and throw ClassCastException
 * when absent, while the delegate and the page listener are optional. On each start setupPager
 * builds a new adapter for the page data source's date range and scrolls to visibleDate.
 * visibleDate is updated as pages appear and saved in the fragment state as an ISO date string.
 */
package com.draderen.careworkerapp.fragments.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment;
import com.draderen.careworkerapp.fragments.base.pager.IACPagerFragmentListener;
import com.draderen.careworkerapp.views.schedule.list.ACSchedulePagerAdapter;
import com.draderen.core.util.DateUtil;

import callback.ListCallback;
import callback.ResultCallback;

import java.util.Date;

public class ACSchedulePagerFragment extends ACSessionFragment implements IACScheduleDelegate, IACScheduleDataSource, IACPagerFragmentListener {
    private static final String EXTRA_VISIBLE_DATE = "ACSchedulePagerFragment.extra_visible_date";

    private IACScheduleDataSource dataSource;
    private IACSchedulePageDataSource pageDataSource;
    private IACScheduleDelegate delegate;
    private IACSchedulePageListener pageListener;

    private ViewPager viewPager;
    private ACSchedulePagerAdapter pagerAdapter;

    private ACScheduleFragment currentFragment;
    private Date visibleDate;

    @Override
    public void onAttach() throws ClassCastException {
        super.onAttach();

        // When both the parent fragment and the activity implement the interface, the parent
        // fragment is used.
        if (getParentFragment() instanceof IACSchedulePageDataSource) {
            pageDataSource = (IACSchedulePageDataSource) getParentFragment();
        } else if (getActivity() instanceof IACSchedulePageDataSource) {
            pageDataSource = (IACSchedulePageDataSource) getActivity();
        } else {
            throw new ClassCastException("Parent must implement IACSchedulePageDataSource");
        }

        if (getParentFragment() instanceof IACScheduleDataSource) {
            dataSource = (IACScheduleDataSource) getParentFragment();
        } else if (getActivity() instanceof IACScheduleDataSource) {
            dataSource = (IACScheduleDataSource) getActivity();
        } else {
            throw new ClassCastException("Parent must implement IACScheduleDataSource");
        }

        // The delegate and the page listener may stay null, and every use of them checks for null
        // first.
        if (getParentFragment() instanceof IACScheduleDelegate) {
            delegate = (IACScheduleDelegate) getParentFragment();
        } else if (getActivity() instanceof IACScheduleDelegate) {
            delegate = (IACScheduleDelegate) getActivity();
        }

        if (getParentFragment() instanceof IACSchedulePageListener) {
            pageListener = (IACSchedulePageListener) getParentFragment();
        } else if (getActivity() instanceof IACSchedulePageListener) {
            pageListener = (IACSchedulePageListener) getActivity();
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        // The restored date is kept so that setupPager scrolls back to it instead of asking the
        // data source.
        visibleDate = DateUtil.parseIsoDate(savedInstanceState.getString(EXTRA_VISIBLE_DATE));
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);
        viewPager = view.findViewById(R.id.schedule_view_pager);
    }

    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();
        // This runs on every start, so the pager is rebuilt each time with the current date range.
        setupPager(pageDataSource);
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putString(EXTRA_VISIBLE_DATE, DateUtil.formatIsoDate(visibleDate));
    }

    /**
     * Needs setupPager to have run first, since pagerAdapter is assigned only there; the scroll is
     * animated.
     */
    public void scrollToDate(Date date) {
        viewPager.setCurrentItem(pagerAdapter.getPageIndex(date), true);
    }

    protected void setupPager(IACSchedulePageDataSource pageDataSource) {
        Date startDate = pageDataSource.getStartDate();
        Date endDate = pageDataSource.getEndDate();
        // A date restored from state or recorded from a shown page takes precedence, and the data
        // source is asked only when there is none.
        if (visibleDate == null) {
            visibleDate = pageDataSource.getVisibleDate();
        }

        pagerAdapter = new ACSchedulePagerAdapter(getChildFragmentManager(), startDate, endDate);
        viewPager.setAdapter(pagerAdapter);
        // With no date known, the pager stays on its first page.
        if (visibleDate != null) {
            scrollToDate(visibleDate);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState, R.layout.fragment_schedule_pager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the last page that appeared.
        this.currentFragment = null;
    }

    @Override
    public void loadVisits(ACScheduleFragment fragment, Date date, ListCallback<ACVisit> callback) {
        // Each load request from a page goes straight to the data source with the same page and
        // date.
        this.dataSource.loadVisits(fragment, date, callback);
    }

    @Override
    public void loadEmployeeTimeSummaries(ACScheduleFragment fragment, Date date, ResultCallback<ACEmployeeTimeSummary> callback) {
        this.dataSource.loadEmployeeTimeSummaries(fragment, date, callback);
    }

    @Override
    public void loadOfferVisits(ACScheduleFragment fragment, Date date, ListCallback<ACScheduleOfferVisit> callback) {
        this.dataSource.loadOfferVisits(fragment, date, callback);
    }

    @Override
    public void loadTimeOffs(ACScheduleFragment fragment, Date date, ListCallback<ACTimeOff> callback) {
        this.dataSource.loadTimeOffs(fragment, date, callback);
    }

    @Override
    public ACSchedulingPermissions getSchedulingPermissions() {
        return this.dataSource.getSchedulingPermissions();
    }

    @Override
    public void onPageAppeared(ACPagerFragment pagerFragment) {
        // Every page must be an ACScheduleFragment or this cast fails; its date becomes
        // visibleDate, so a later save or restart returns to this page.
        currentFragment = (ACScheduleFragment) pagerFragment;
        visibleDate = currentFragment.getDate();

        if (pageListener != null) {
            pageListener.onScheduleFragmentReady(currentFragment);
        }
    }

    /**
     * Nothing changes when a page leaves, so currentFragment keeps the last page that appeared.
     */
    @Override
    public void onPageDisappeared(ACPagerFragment pagerFragment) {

    }

    @Override
    public void onVisitUpdated(ACScheduleFragment listFragment, ACVisit visit, boolean undoing) {
        // Visit events are dropped when onAttach found no delegate.
        if (this.delegate != null) {
            this.delegate.onVisitUpdated(listFragment, visit, undoing);
        }
    }

    @Override
    public void onVisitSelected(ACScheduleFragment listFragment, ACVisit visit) {
        if (this.delegate != null) {
            this.delegate.onVisitSelected(listFragment, visit);
        }
    }

    @Override
    public void onOfferVisitSelected(ACScheduleFragment listFragment, ACScheduleOfferVisit visit) {
        if (this.delegate != null) {
            this.delegate.onOfferVisitSelected(listFragment, visit);
        }
    }
}
