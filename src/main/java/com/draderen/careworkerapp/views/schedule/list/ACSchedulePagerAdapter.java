/*
 * Pages a schedule by day, with one fragment per calendar day from startDate through endDate. The
 * page position is the day offset from startDate: getPageDate turns a position into a date,
 * getPageIndex turns a date back into a position, and getItem and getPageTitle both go through
 * getPageDate.
 */
package com.draderen.careworkerapp.views.schedule.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draderen.careworkerapp.fragments.schedule.ACScheduleFragment;
import com.draderen.core.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import app.datetime.LocalizedDateFormatter;

public class ACSchedulePagerAdapter extends FragmentStatePagerAdapter {

    private Date startDate;
    private int pageCount;

    public ACSchedulePagerAdapter(FragmentManager fragmentManager, Date startDate, Date endDate) {
        super(fragmentManager);
        this.startDate = startDate;

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        // The +1 makes the range inclusive, so N day steps between the two dates give N+1 pages
        // and both end days get a page.
        pageCount = daysBetween(startDate, endDate) + 1;
    }

    private int daysBetween(Date start, Date end) {

        return DateUtil.daysBetween(start, end);
    }


    @Override
    public Fragment getItem(int position) {
        Date date = getPageDate(position);
        return ACScheduleFragment.newInstance(date);
    }

    /**
     * Adds position days through Calendar, keeping startDate's time of day. For example, position
     * 2 gives the same clock time two days after startDate.
     */
    public Date getPageDate(int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DAY_OF_YEAR, position);
        return cal.getTime();
    }

    /**
     * No range check is made, so a date outside the pager's span yields an index outside zero to
     * getCount() minus one.
     */
    public int getPageIndex(Date date) {
        return daysBetween(startDate, date);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * The title is the localized date for the page's day.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        Date date = getPageDate(position);
        return LocalizedDateFormatter.formatDate(date);
    }
}
