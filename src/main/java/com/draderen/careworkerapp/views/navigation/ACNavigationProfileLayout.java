/*
 * Shows the drawer's profile header: the user's name and photo, and a work-session panel.
 * setWorkSessions picks the panel's state: hidden for no sessions, a client title with a live
 * elapsed-time readout for one, and a session count for several. The live readout comes from a
 * java.util.Timer whose background task posts to the main thread once a second. Each tick reads
 * the workSessionStart field, which startTimer and setWorkSessions both write. cancelTimer stops
 * the ticks, and resetTimer exposes it to the drawer.
 */
package com.draderen.careworkerapp.views.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.core.util.DateUtil;
import com.bumptech.glide.load.engine.GlideException;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.image2.GlideImageUtil;
import app.image2.ImageLoadCallback;

public class ACNavigationProfileLayout extends LinearLayout implements ImageLoadCallback {

    private ImageView profileImage;
    private TextView profileName;
    private LinearLayout workSessionLayout;
    private TextView workSessionTitle;
    private TextView workSessionTimer;

    /**
     * Non-null only while ticks are scheduled; each new start cancels the previous timer first.
     */
    private Timer timer;
    private Date workSessionStart;

    public ACNavigationProfileLayout(Context context) {
        super(context);
        initLayout();
    }

    public ACNavigationProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ACNavigationProfileLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Time from startDate to now, with a day part only when days are above zero: 1 day, 2 h, 3
     * min, 4 s gives "1d 02:03:04", and 0 days, 5 h, 7 min, 9 s gives "05:07:09".
     */
    private String formatElapsed(Date startDate) {
        // Converts the given time to a formatted hh:mm:ss string
        DateUtil.DateDifference timerDifference = DateUtil.getDifferenceWithRemainder(startDate, new Date());

        // Show days, if any elapsed
        String timer = "";
        if (timerDifference.days > 0) {
            timer += timerDifference.days + "d ";
        }

        timer += String.format("%02d:", timerDifference.hours);
        timer += String.format("%02d:", timerDifference.minutes);
        timer += String.format("%02d", timerDifference.seconds);
        return timer;
    }

    private void initLayout() {
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_navigation_profile, this, true);

        bindViews();
    }

    private void bindViews() {
        profileImage = findViewById(R.id.navigation_profile_image_view);
        profileName = findViewById(R.id.navigation_profile_text_view);

        workSessionLayout = findViewById(R.id.navigation_work_session_layout);
        workSessionTitle = findViewById(R.id.navigation_work_session_title_text_view);
        workSessionTimer = findViewById(R.id.navigation_work_session_timer_text_view);
    }

    private void startTimer(final Date workSessionStartDate) {
        cancelTimer();
        workSessionStart = workSessionStartDate;

        try {
            timer = new Timer();
            // The TimerTask runs on the Timer's own thread, not the main thread that owns the
            // views.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Run update on main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field rather than the parameter, so a later null
                            // assignment blanks the readout on the next tick.
                            showDuration(workSessionStart);
                        }
                    });
                }
            };

            // The first tick fires at once and then every 1000 ms; an IllegalStateException from
            // scheduling is swallowed, which leaves no ticks running.
            timer.schedule(timerTask, 0, 1000);
        } catch (IllegalStateException ignored) { }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showDuration(Date startTime) {
        // A null start yields null text, which clears the readout.
        String workSessionDuration = startTime == null ? null : String.format(getContext().getString(R.string.format_work_session_duration), formatElapsed(startTime));
        workSessionTimer.setText(workSessionDuration);
    }

    @Override
    public void onResourceReady(Drawable resource) { }

    @Override
    public void onLoadFailed(GlideException e) { }

    public void resetTimer() {
        cancelTimer();
    }

    public void setUserSession(ACUser userSession) {
        profileName.setText(userSession.getFullName());
        // This class's load callbacks are empty, so a successful or failed load changes nothing
        // here.
        GlideImageUtil.loadImage(userSession.getProfilePhotoUrl(), profileImage, this, R.color.ac_form2_focus, R.drawable.ic_avatar_image);
    }

    public void setWorkSessions(List<ACWorkSession> workSessions) {
        // Any running timer stops first, so an empty or multi-session list never keeps ticking.
        cancelTimer();
        workSessionLayout.setVisibility(workSessions.isEmpty() ? GONE : VISIBLE);

        // Stays null for an empty list, which clears the title text.
        String title = null;

        // With exactly one session the title uses the client name, or the clock-out title when
        // that name is null.
        if (workSessions.size() == 1) {
            // Start timer and set title
            startTimer(workSessions.get(0).getStartDate());

            String clientName = workSessions.get(0).getClientName();
            title = clientName == null ? getContext().getString(R.string.notification_clock_out_title) : String.format(getContext().getString(R.string.format_work_session_client_name), clientName);
        } else if (workSessions.size() > 1) {
            // Clear timer text and set title
            workSessionStart = null;
            // Several sessions have no single start, so the readout is cleared and the title
            // formats the count instead, such as 3 for three sessions.
            showDuration(null);
            title = String.format(getContext().getString(R.string.format_work_session_count), workSessions.size());
        }

        // Update title
        workSessionTitle.setText(title);
    }
}
