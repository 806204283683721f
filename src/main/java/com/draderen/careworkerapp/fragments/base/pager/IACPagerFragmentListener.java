package com.draderen.careworkerapp.fragments.base.pager;

/**
 * Pager fragment listener, implement this interface in your activity to receive the events
 * appearing and appeared from your Pager fragments
 */
public interface IACPagerFragmentListener {

    /**
     * Invoked when page appears, can be triggered either when the activity hosting the fragments
     * resumes or when the user switches from a page to another
     * @param page
     */
    void onPageAppeared(ACPagerFragment page);

    /**
     * Invoked when page disappears, called either when the activity hosting the fragments
     * pauses or when the user switches from a page to another
     * @param page
     */
    void onPageDisappeared(ACPagerFragment page);
}
