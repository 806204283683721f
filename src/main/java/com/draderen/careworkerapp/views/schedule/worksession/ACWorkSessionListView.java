/*
 * Renders one work session as a schedule row, using the inherited ACScheduleItemLayout slots for
 * name, service, address and time, and adds a clock icon. setData stores the session and a click
 * listener, then chooses a current or past look depending on whether the session is clocked in. A
 * click on the clock icon goes to the listener together with the session that was bound when the
 * click handler was set.
 */
package com.draderen.careworkerapp.views.schedule.worksession;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.views.schedule.list.ACScheduleItemLayout;

import app.datetime.LocalizedDateFormatter;

public class ACWorkSessionListView extends ACScheduleItemLayout {

    public interface OnSessionClickListener {
        void onSessionClicked(ACWorkSession session);
    }

    /**
     * Holds the last session given to setData; getWorkSessionDate reads it, so that method must
     * only run after setData.
     */
    private ACWorkSession workSession;

    protected OnSessionClickListener clickListener;

    protected ImageView clockIcon;

    public ACWorkSessionListView(Context context) {
        super(context);
    }

    public ACWorkSessionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACWorkSessionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getWorkSessionDate() {
        return LocalizedDateFormatter.formatDate(workSession.getStartDate());
    }

    @Override
    protected void initViews() {
        // The super call runs first so the inherited views are bound before the clock icon is
        // looked up.
        super.initViews();

        clockIcon = findViewById(R.id.work_session_clock_icon);
    }

    public void setData(final ACWorkSession session, OnSessionClickListener onSessionClickListener) {
        this.workSession = session;
        this.clickListener = onSessionClickListener;

        boolean clockedIn = session.isClockedIn();

        clockIcon.setVisibility(clockedIn ? VISIBLE : GONE);

        setName(workSession.getClientName());
        setServiceName(workSession.getServiceName());
        setInstructionVisible(false);
        // The address slot is filled with the session's start date, not an address.
        setAddress(getWorkSessionDate());
        setTime(workSession.getStartDate(), workSession.getEndDate());

        // These three lines share the clockedIn flag: a clocked-in session gets the current border
        // and a white background, and any other session gets the past border and the complete
        // colours.
        setBorder(getResources().getDrawable(clockedIn ? R.drawable.shape_schedule_current : R.drawable.shape_schedule_past));
        setBorderBackgroundColor(getResources().getColor(clockedIn ? R.color.ac_schedule_current : R.color.ac_schedule_complete));
        setBackgroundColor(getResources().getColor(clockedIn ? R.color.white : R.color.ac_schedule_complete_background));

        // Each call replaces the previous handler, so a recycled row never reports an older
        // session. The field is read when the click happens, and a null listener makes the click
        // do nothing.
        clockIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSessionClickListener c = clickListener;
                if (c != null) {
                    c.onSessionClicked(session);
                }
            }
        });
    }

}
