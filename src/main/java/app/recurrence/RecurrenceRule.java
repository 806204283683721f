/*
 * Parses a semicolon-separated recurrence rule into a map from key to value, and answers questions
 * from that map: frequency, interval, end date and weekday codes. It also builds localized
 * descriptions. getDays normalizes BYDAY entries to two-letter upper-case codes. describeDays and
 * describe turn those codes and the interval into display text through string resources and
 * ScheduleFormatter.
 */
package app.recurrence;

import android.content.Context;
import android.text.TextUtils;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACRRuleConfig;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recurrence rule parsed from its serialized form: <i>FREQ=WEEKLY;INTERVAL=2;BYDAY=TU,WE,FR</i>
 */
public class RecurrenceRule
{
    private Map<String, String> parts;
    private String ruleText;

    public RecurrenceRule(String ruleText)
    {
        this.ruleText = ruleText;
        // Parsed once here; every getter reads this map, and ruleText is kept only as given.
        this.parts = this.parseParts(ruleText);
    }

    /**
     * Keeps the first two characters, upper-cased: "tuesday" becomes "TU". A value shorter than
     * two characters makes substring throw; the catch leaves it whole, so "m" becomes "M".
     */
    private static String toDayCode(String unknownDay)
    {
        try
        {
            unknownDay = unknownDay.substring(0, 2);
        }
        catch (StringIndexOutOfBoundsException ex)
        {
        }
        return unknownDay.toUpperCase();
    }

    public static String dayName(Context context, ACRRuleConfig.Day day)
    {
        final String dayName = day.name();
        return ScheduleFormatter.Companion.toShortWeekDay(context, dayName);
    }

    /**
     * Calendar.DAY_OF_WEEK is 1-based with SUNDAY as 1, so subtracting one indexes
     * ACRRuleConfig.Day.values() by declaration order; that enum's order decides which day is
     * returned.
     */
    public static String dayNameForDate(Context context, Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        ACRRuleConfig.Day jobOccurrenceDay = ACRRuleConfig.Day.values()[day - 1];
        return dayName(context, jobOccurrenceDay);
    }

    /**
     * Splits on ";" then "=": "FREQ=WEEKLY;INTERVAL=2" yields FREQ→WEEKLY and INTERVAL→2. A part
     * without "=" maps its whole text to null, and a repeated key keeps the last value.
     */
    private Map<String, String> parseParts(String ruleText)
    {
        String[] parts = ruleText.split(";");
        Map<String, String> result = new HashMap<>();
        for (String part: parts)
        {
            final String[] parsedPart = part.split("=");
            result.put(parsedPart[0], (parsedPart.length > 1 ? parsedPart[1] : null));
        }
        return result;
    }

    /**
     * Walks the Day enum rather than the rule, so names come out in enum order whatever the BYDAY
     * order, each day at most once. Codes that match no enum constant's toString are dropped.
     */
    public List<String> describeDays(Context context)
    {
        List<String> days = this.getDays();
        List<String> result = new ArrayList<>();
        for (ACRRuleConfig.Day day: ACRRuleConfig.Day.values())
        {
            if (days.contains(day.toString()))
            {
                result.add(dayName(context, day));
            }
        }
        return result;
    }

    public List<String> getDays()
    {
        List<String> days = new ArrayList<>();
        // A missing BYDAY yields an empty list, and describeDays then yields no names.
        String daysText = this.parts.get("BYDAY");
        if (daysText == null)
        {
            return days;
        }
        for (String day: daysText.split(","))
        {
            days.add(toDayCode(day));
        }
        return days;
    }

    /**
     * Only FREQ WEEKLY, in any letter case, counts as weekly; any other or missing frequency is
     * described as a daily rule. Example: "FREQ=WEEKLY;INTERVAL=2;BYDAY=TU,FR" takes the
     * every_n_weeks_format branch with 2 and the two joined day names.
     */
    public String describe(Context context)
    {
        final Integer interval = getInterval();
        String description;
        if (this.isWeekly())
        {
            // Joins the names with a comma and a no-break space so a day name cannot be split from
            // the comma before it when the text wraps.
            final String daysText = TextUtils.join(",\u00A0", this.describeDays(context));
            // getInterval returns 0 when INTERVAL is missing or unparsable, so both 0 and 1 fall
            // through to the every-week wording.
            if (interval > 1)
            {
                description = String.format(context.getString(R.string.every_n_weeks_format), interval, daysText);
            }
            else
            {
                description = String.format(context.getString(R.string.every_week_format), daysText);
            }
        }
        else
        {
            if (interval > 1)
            {
                description = String.format(context.getString(R.string.every_n_days_format), interval);
            }
            else
            {
                description = context.getString(R.string.every_day);
            }
        }
        return description;
    }


    public Date getUntil()
    {
        return DateUtil.parseCompactDate(this.parts.get("UNTIL"));
    }

    public String getFreq()
    {
        return this.parts.get("FREQ");
    }

    /**
     * Missing or non-numeric INTERVAL gives 0 instead of an exception: "INTERVAL=x" and no
     * INTERVAL both return 0, and "INTERVAL=3" returns 3.
     */
    public Integer getInterval()
    {
        String intervalStr = this.parts.get("INTERVAL");
        if (intervalStr == null)
        {
            return 0;
        }
        try
        {
            return Integer.valueOf(intervalStr);
        }
        catch (NumberFormatException ex)
        {
            return 0;
        }
    }

    public boolean isWeekly()
    {
        // equalsIgnoreCase returns false for a null frequency, so a rule without FREQ is not
        // weekly.
        return "WEEKLY".equalsIgnoreCase(getFreq());
    }
}
