package com.draderen.careworkerapp.fragments.base.pager;

import android.os.Bundle;
import android.view.View;

import com.draderen.careworkerapp.controllers.base.VisitHubActivity;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;

/**
 * @see IACPagerFragmentListener Implement this interface to listener to the page
 * appearance and disappearance events.
 */
public class ACPagerFragment extends ACSessionFragment {

    /**
     * Taken from the parent fragment first, then the activity; if neither implements the listener
     * it stays null and the notify methods only update pageAppeared.
     */
    private IACPagerFragmentListener pageListener;

    private boolean userVisible; // The user has scrolled in page, the page shoul appear
    private boolean activityCreated; // The activity has been created for the fragment, the fragment should appear
    private boolean pageAppeared; // The page has notified the listener that it appeared

    private boolean pausedWhileVisible; // The resume event is caused by a page scroll or app resume

    /**
     * View fragments retrieve and check the implementation of IACPagerFragmentListener from either their
     * parent fragment or their parent activity
     */
    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) throws Exception {
        super.onFragmentViewCreated(view, savedInstanceState);

        // A page can be started in a ViewPager hosted from another ViewPager, we check both i case
        if ( getParentFragment() instanceof IACPagerFragmentListener ) {
            pageListener = (IACPagerFragmentListener) getParentFragment();
        }
        else if ( getActivity() instanceof IACPagerFragmentListener ) {
            pageListener = (IACPagerFragmentListener) getActivity();
        }
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

    }

    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    /**
     * A page is ready once it has an activity and that activity has been created.
     * @return True if the page can be shown
     */
    protected boolean isPageVisible() {
        // Both conditions are needed because visibility hints can arrive before onActivityCreated,
        // when no listener call should happen yet.
        return getActivity()!=null && activityCreated;
    }

    /**
     * Notify the page listener that the page has appeared.
     */
    protected void notifyPageAppeared() {
        pageAppeared = true;
        getLogger().debug("Fragment", getScreenName() + " onPageAppeared");
        if ( pageListener != null ) {
            pageListener.onPageAppeared(this);
        }
    }

    /**
     * Notify the listener that the page we leave the page
     */
    protected void notifyPageDisappeared() {
        pageAppeared = false;
        if ( pageListener != null ) {
            pageListener.onPageDisappeared(this);
        }
    }

    /**
     * The activity is now created, if the page is visible, notify the listener that the
     * page appeared
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before checking userVisible, so a true hint received before this point is delivered
        // here instead of being lost.
        activityCreated = true;
        if(userVisible) {
            notifyPageAppeared();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause of a user-visible page reports a disappearance; pausedWhileVisible then lets
        // onResume announce the page again.
        if (userVisible) {
            notifyPageDisappeared();
            pausedWhileVisible = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
           As page become visible and before onResume is called, the ViewPager
           sets the fragments as userVisible. This is not the case when the app
           is resumed from background, see {@link onPause} for what makes this
           event unique.
         */
        if (getActivity() instanceof VisitHubActivity) {
            // Under VisitHubActivity the hint is forced on every resume, so the page counts as
            // visible without a pager scroll; the hint itself reports the appearance.
            setUserVisibleHint(true);
            pausedWhileVisible = false;
        }
        // Only a page that was paused and is still user-visible reports again; clearing the flag
        // stops a second resume without a pause from notifying twice.
        if(pausedWhileVisible && userVisible) {
            notifyPageAppeared();
            pausedWhileVisible = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Pages are notified when they become visible or hidden to the user.
     * @see {@link Fragment#setUserVisibleHint}
     * @param isVisibleToUser True if the fragment is visible to the user, false if the fragment is not visible
     *                        to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean prevUserVisible = userVisible;
        userVisible = isVisibleToUser;

        // scrolling to the page before the activity creation, onActivityCreated will notify the page visible
        if(isVisibleToUser && isPageVisible()) {
            notifyPageAppeared();
        }
        // Disappearance is sent only on a true-to-false change, so a false hint for a page never
        // shown stays silent.
        if (prevUserVisible && !isVisibleToUser) {
            notifyPageDisappeared();
        }
    }
}
