/*
 * The pager calls this each time a schedule page appears.
 */
package com.draderen.careworkerapp.fragments.schedule;

public interface IACSchedulePageListener {
    void onScheduleFragmentReady(ACScheduleFragment scheduleFragment);
}
