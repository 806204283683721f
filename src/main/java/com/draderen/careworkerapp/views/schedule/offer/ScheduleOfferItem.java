/*
 * Wraps one schedule offer with the text and icon that a list row or card needs, for a given user.
 * For a recurring offer, the constructor parses the offer's rule once into a RecurrenceRule, which
 * getDateText and getTitle reuse. For a single offer that field stays null, and each method that
 * reads it checks isRecurrence first.
 */
package com.draderen.careworkerapp.views.schedule.offer;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOffer;

import java.util.Calendar;
import java.util.Date;

import app.recurrence.RecurrenceRule;
import app.datetime.LocalizedDateFormatter;
import androidx.core.util.Pair;

public class ScheduleOfferItem {

    private ACScheduleOffer offer;
    private RecurrenceRule recurrence;
    private int userId;

    public ScheduleOfferItem(int userId, ACScheduleOffer offer) {
        this.offer = offer;
        this.userId = userId;
        if (offer.isRecurrence()) {
            recurrence = new RecurrenceRule(this.offer.getRRule());
        }
    }

    public ACScheduleOffer getOffer() {
        return offer;
    }

    public String getDateText(Context context) {
        String unformattedDate = LocalizedDateFormatter.formatDate(offer.getStartDate());
        if (offer.isRecurrence()) {
            // Non-null here because the constructor created recurrence whenever isRecurrence is
            // true.
            @SuppressWarnings("ConstantConditions") Date until = recurrence.getUntil();
            // With an end date the text runs from the start to that end. An open-ended rule shows
            // only the start.
            if (until != null) {
                return String.format(context.getString(R.string.date_from_to_format), unformattedDate,
                        LocalizedDateFormatter.formatDate(until));
            } else {
                return String.format(context.getString(R.string.date_from_format), unformattedDate);
            }
        } else {
            return unformattedDate;
        }
    }

    public String getDueText(Context context) {
        return offer.getDueDate() == null ? null : String.format(context.getString(R.string.due_format),
                LocalizedDateFormatter.formatDateTime(offer.getDueDate()));
    }

    /**
     * Checked in order. A closed offer shows a check if this user was assigned and a red cross
     * otherwise. An open offer shows thumbs up if accepted, thumbs down if declined, an expired
     * mark if expired, and a help icon otherwise, so acceptance takes precedence over expiry.
     */
    public int getIconResource() {
        if (offer.isClosed()) {
            return offer.isAssigned(userId) ? R.drawable.check_48dp_nasty_green :
                    R.drawable.close_48d_deep_red;
        } else if (offer.getResponse().hasAccepted()) {
            return R.drawable.thumbs_up_48dp_nasty_green;
        } else {
            return offer.getResponse().hasDeclined() ? R.drawable.thumbs_down_48dp_deep_red :
                    offer.isExpired() ? R.drawable.expired_48_deep_red :
                            R.drawable.help_48db_bright_orange;
        }
    }

    public Pair<Date, Date> getDateRange() {
        Date startDate = offer.getStartDate();
        Date endDate = offer.getEndDate();
        // A recurring offer's own end is replaced by a seven-day window that starts at the later
        // of its start and now. A rule that started three days ago gives now to seven days from
        // now, while one starting tomorrow gives tomorrow to eight days from now.
        if (offer.isRecurrence()) {
            // Replace date range with 1 week from start date or current date
            Date now = new Date();
            if (startDate.before(now)) {
                startDate = now;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            endDate = calendar.getTime();
        }
        return new Pair<>(startDate, endDate);
    }

    public String getTimeText(Context context) {
        return LocalizedDateFormatter.formatDateRange(
                context,
                R.string.format_schedule_list_date,
                R.string.format_schedule_list_time_day_overlap,
                offer.getStartDate(),
                offer.getEndDate()
        );
    }

    public String getTitle(Context context) {
        // A single offer reads as the weekday of its start. A recurring offer uses the parsed
        // rule's own description.
        if (!offer.isRecurrence()) {
            return String.format(context.getString(R.string.single_visit_format),
                    RecurrenceRule.dayNameForDate(context, offer.getStartDate()));
        } else {
            return recurrence.describe(context);
        }
    }
}
