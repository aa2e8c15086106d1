/*
 * Converts between epoch milliseconds, calendar fields and formatted strings, and does the hour
 * and day arithmetic built on them, mostly through static methods that read the device clock,
 * default time zone and default locale. Three shared static formatters are reused across calls.
 * The zone of the ISO-style formatter is switched by setTimeZoneUTC and setTimeZoneDefault, which
 * changes what getDateTimeString and getParsedServerDateString produce until the next switch. The
 * only instance state maps a seek bar position to a time: setTimeRange must run first to store the
 * range and its length in minutes, and updateTime then turns pixel distances into 10-minute steps
 * counted back from the stored minimum.
 */
package com.dradetro.android.utils;

import android.content.Context;

import com.dradetro.android.R;
import com.dradetro.android.backend.AppInfoSharedPreference;
import com.dradetro.android.models.SleepTimeData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time related utility
 */
public class TimeUtil {

    private static final String TAG = TimeUtil.class.getSimpleName();

    /**
     * Range bounds in epoch milliseconds; the order of min and max does not matter for the length,
     * because the difference is taken as an absolute value.
     */
    private long minTime;
    private long maxTime;
    /**
     * Length of the range in minutes, e.g. bounds two hours apart give 120.0; it stays 0 until
     * setTimeRange runs.
     */
    private double totalMinutes;

    /**
     * Shared formatters, so every method using one sees the same pattern and, for dateTimeFormat,
     * whichever time zone was set last.
     */
    private static DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static DateFormat dateFormat = new SimpleDateFormat("dd MM yy HH:mm", Locale.getDefault());
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    /**
     * Step size in minutes used by updateTime.
     */
    private static final double INTERVAL_MIN = 10;

    /**
     * Set time range when a time slot is selected
     *
     * @param min - Time in milliseconds
     * @param max - Time in milliseconds
     */
    public void setTimeRange(long min, long max) {
        setMinTime(min);
        setMaxTime(max);
        setTotalMinutes();
    }

    /**
     * Convert formatted time string into milliseconds
     *
     * @param time - Format "23:43"
     * @return milliseconds, default 0
     */
    public static long getTimeMillis(String time) {
        // Parsing only hours and minutes leaves the date at 1 January 1970 in the default zone, so
        // the result is a time of day on that date; parse failures return 0.
        long timeInMillis = 0;

        try {
            Date date = timeFormat.parse(time);
            if (date != null) {
                timeInMillis = date.getTime();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMillis;
    }

    /**
     * Convert milliseconds into time string
     *
     * @param time
     * @return
     */
    public static String getTimeString(long time) {
        Date date = new Date(time);
        return timeFormat.format(date);
    }

    private void setMinTime(long min) {
        this.minTime = min;
    }

    private void setMaxTime(long max) {
        this.maxTime = max;
    }

    private void setTotalMinutes() {
        this.totalMinutes = getDifferenceInMinute();
    }

    private double getDifferenceInMinute() {
        // Example: bounds 7,200,000 ms apart give 7200 s, which is 120 minutes.
        double diffInSecs = Math.abs((double) (minTime - maxTime)) / 1000;
        return diffInSecs / 60;
    }

    /**
     * Selected time out of available total time
     *
     * @param distanceFromOrigin - Distance from origin in pixels
     * @param totalWidth         - Total available seekbar in pixels
     * @param originX            - Displacement custom seekbar in pixels
     */
    public long updateTime(int distanceFromOrigin, int totalWidth, int originX) {
        // Worked example: a range of 120 minutes makes the fraction 10/120; with originX 0 and
        // totalWidth 600 each step is 50 px, so a distance of 175 px gives 3 whole steps and a
        // time 30 minutes before minTime. If totalMinutes is 0 the step width is infinite or NaN,
        // the cast yields 0 steps, and minTime is returned.
        long newTime = 0;

        double widthPerInterval = Math.abs(originX - totalWidth) * getIncrementFraction();
        int numIntervals = (int) (Math.abs(distanceFromOrigin - originX) / widthPerInterval);
        newTime = minTime - numIntervals * (int) INTERVAL_MIN * 60 * 1000;

        return newTime;
    }

    private double getIncrementFraction() {
        // Share of the whole range covered by one 10-minute step; with totalMinutes 0 the double
        // division gives Infinity.
        return INTERVAL_MIN / totalMinutes;
    }

    /**
     * Uses the default time zone, so the same instant can give different hours on differently
     * configured devices.
     */
    public static int getTimeHour(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getTimeMinute(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return cal.get(Calendar.MINUTE);
    }

    public static String getFormattedDateToday() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", date); // Thursday
        String day = (String) android.text.format.DateFormat.format("dd", date); // 20
        String monthString = (String) android.text.format.DateFormat.format("MMM", date); // Jun

        return dayOfTheWeek + " " + day + " " + monthString;
    }


    public static Calendar getCalendarToday() {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        return c;
    }

    /**
     * Compares local year-month-day strings, so two instants a minute apart on either side of
     * local midnight count as different days.
     */
    public static boolean isSameDay(long dateMillis1, long dateMillis2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date1 = new Date(dateMillis1);
        Date date2 = new Date(dateMillis2);
        return simpleDateFormat.format(date1).equals(simpleDateFormat.format(date2));
    }

    public static boolean hasTimePassed(long dateMillis) {
        Date submittedDate = new Date(dateMillis);
        Date now = new Date(System.currentTimeMillis());
        return submittedDate.before(now);
    }

    /**
     * Keeps today's date moved by days and takes only the hour and minute from the parsed string.
     * Seconds are zeroed but milliseconds keep the current clock value. Example: at Monday 15:20
     * with "08:30" and days 1 the result is Tuesday 08:30:00; with days 0 it can already be in the
     * past.
     */
    public static long getReminderTimeMillis(String formattedTime, int days) {
        long now = System.currentTimeMillis();
        Calendar calendarReminderTime = Calendar.getInstance();
        calendarReminderTime.setTimeInMillis(now);
        calendarReminderTime.add(Calendar.DATE, days);

        long reminderTime = getTimeMillis(formattedTime);
        Calendar c = (Calendar) calendarReminderTime.clone();
        c.setTimeInMillis(reminderTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        calendarReminderTime.set(Calendar.HOUR_OF_DAY, hour);
        calendarReminderTime.set(Calendar.MINUTE, min);
        calendarReminderTime.set(Calendar.SECOND, 0);

        return calendarReminderTime.getTimeInMillis();
    }

    /**
     * Same as the string variant, but the hour, minute and second are copied from the given
     * instant as read in the default zone.
     */
    public static long getReminderTimeMillis(long categoryTimeMillis, int days) {
        long now = System.currentTimeMillis();
        Calendar calendarReminderTime = Calendar.getInstance();
        calendarReminderTime.setTimeInMillis(now);
        calendarReminderTime.add(Calendar.DATE, days);

        long reminderTime = categoryTimeMillis;
        Calendar c = (Calendar) calendarReminderTime.clone();
        c.setTimeInMillis(reminderTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);

        calendarReminderTime.set(Calendar.HOUR_OF_DAY, hour);
        calendarReminderTime.set(Calendar.MINUTE, min);
        calendarReminderTime.set(Calendar.SECOND, sec);

        return calendarReminderTime.getTimeInMillis();
    }

    /**
     * Tomorrow at 01:00:00 local time. The parse and the clone both use the default zone, so the
     * hour read back is 1.
     */
    public static long getNextResetTimeMillis() {
        long now = System.currentTimeMillis();
        Calendar calendarResetTime = Calendar.getInstance();
        calendarResetTime.setTimeInMillis(now);
        calendarResetTime.add(Calendar.DATE, 1);

        long reminderTime = getTimeMillis("01:00");
        Calendar c = (Calendar) calendarResetTime.clone();
        c.setTimeInMillis(reminderTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        calendarResetTime.set(Calendar.HOUR_OF_DAY, hour);
        calendarResetTime.set(Calendar.MINUTE, min);
        calendarResetTime.set(Calendar.SECOND, 0);

        return calendarResetTime.getTimeInMillis();
    }

    /**
     * Get current month name
     *
     * @return
     */
    public static String getMonthString() {
        long now = System.currentTimeMillis();
        return (String) android.text.format.DateFormat.format("MMMM", new Date(now));
    }

    /**
     * Two-digit day of month, zero-padded, e.g. "05".
     */
    public static String getDayNumber(long timeinMillis) {
        SimpleDateFormat df = new SimpleDateFormat("dd", Locale.getDefault());

        return df.format(new Date(timeinMillis));
    }

    /**
     * Get 1 - 7 for Mon - Sun
     *
     * @return
     */
    public static int getDayOfWeekInMonth() {
        long now = System.currentTimeMillis();
        long timeInMillis = now;

        SimpleDateFormat df = new SimpleDateFormat("u", Locale.getDefault());

        return Integer.parseInt(df.format(new Date(timeInMillis)));
    }

    /**
     * Formatted date string
     * Eg. 28 08 17 23:12
     *
     * @param timeInMillis
     * @return
     */
    public static String getDateString(long timeInMillis) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * Affects later getDateTimeString and getParsedServerDateString calls until setTimeZoneDefault
     * is called.
     */
    public static void setTimeZoneUTC() {
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    public static void setTimeZoneDefault() {
        dateTimeFormat.setTimeZone(TimeZone.getDefault());
    }

    /**
     * Formatted date string
     * Eg. 2018-02-02T13:16:51Z
     *
     * @param timeInMillis
     * @return
     */
    public static String getDateTimeString(long timeInMillis) {
        // The trailing Z is a quoted literal, so it is written even when the formatter is in the
        // default zone, and on parsing it does not select a zone.
        return dateTimeFormat.format(new Date(timeInMillis));
    }

    // Calendar fmt: January = 0
    public static String getParsedServerDateString(String serverDate) {
        String parsedDate = "";

        try {
            Date date = dateTimeFormat.parse(serverDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            parsedDate = String.format(Locale.getDefault(), "%d-%d-%d",
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    /**
     * November = 10
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getDateString(int year, int month, int day) {
        // Calendar is lenient here, so out-of-range fields roll over: (2017, 1, 30) names 30
        // February 2017 and comes back as "2017-2-2", which is 2 March.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Month is zero-based, in and out, as getParsedServerDateString writes it and
        // ServerDataConverter.translateBirthday reads it. The time fields are ignored.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        return String.format(Locale.getDefault(), "%d-%d-%d",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public static String getLibraryReadDateString(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        return simpleDateFormat.format(new Date(millis));
    }

    public static String getOwnNoteDateString(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
        return simpleDateFormat.format(new Date(millis));
    }

    public static String getDayMonthShortString(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * Reverse of getDateString(long) with the "dd MM yy HH:mm" pattern; seconds are not kept, and
     * a string that fails to parse gives 0.
     */
    public static long getDateInMillis(String dateString) {
        long dateInMillis = 0;

        try {
            Date date = dateFormat.parse(dateString);
            if (date != null) {
                dateInMillis = date.getTime();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateInMillis;
    }

    /**
     * Return adjusted time (by cut off hour) in hour + minute value
     *
     * @param time
     * @param cutOffHour
     * @return
     */
    public static int[] getScaledHourAndMinute(long time, int cutOffHour) {
        // Hours at or below the cut-off move into the next day's range. Example: cut-off 6 and
        // 02:30 give {26, 30}, so early-morning times sort after evening ones.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        if (hour <= cutOffHour) {
            hour += 24;
        }

        return new int[]{hour, min};
    }

    /**
     * Example: 22:30 to 26:15 is 225 minutes, giving {3, 45}. An end before the start gives
     * negative parts, since integer division truncates toward zero: -90 minutes gives {-1, -30}.
     */
    public static int[] getTimeScale(int startHour, int startMin, int endHour, int endMin) {
        long startTime = startHour * 3600 * 1000 + startMin * 60 * 1000;
        long endTime = endHour * 3600 * 1000 + endMin * 60 * 1000;
        long diffInMillis = endTime - startTime;
        int diffInMinutes = (int) (diffInMillis / (60 * 1000));
        int hour = diffInMinutes / 60;
        int min = diffInMinutes % 60;
        return new int[]{hour, min};
    }

    /**
     * Monday-based index of the day before the issued time: DAY_OF_WEEK runs Sunday 1 to Saturday
     * 7, so subtracting 2 maps Monday to 0 and Saturday to 5, and Sunday's -1 becomes 6. Example:
     * issued on a Tuesday, the previous day Monday gives 0.
     */
    public static int getCircadianStartDay(SleepTimeData sleepTimeData) {
        long issuedTime = sleepTimeData.getIssuedTime();
        int day = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(issuedTime);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (day == -1) {
            day = 6;
        }

        return day;
    }

    /**
     * Start seconds over end seconds, e.g. 8:00 over 12:00 is 28800/43200, about 0.667. An end of
     * 00:00 gives Infinity, or NaN when the start is also 00:00.
     */
    public static float getTimeScaleFraction(int startHour, int startMin, int endHour, int endMin) {
        long startTime = startHour * 3600 + startMin * 60;
        long endTime = endHour * 3600 + endMin * 60;

        return (float) startTime / endTime;
    }

    public static float getEightHoursTimeScaleFraction() {
        return getTimeScaleFraction(8, 0, 12, 0);
    }

    /**
     * One hour before zero, the same value getCircadianTime gives for a midnight bed time.
     */
    public static long getZeroHourMillis() {
        return -1 * 3600 * 1000;
    }

    public static long get24HourMillis() {
        return 24 * 3600 * 1000;
    }

    /**
     * Adds a fixed 24 hours, unlike getNextDate, which moves by calendar days and so keeps the
     * wall-clock time across daylight-saving changes.
     */
    public static long getNextDay(long currentTime) {
        return currentTime + get24HourMillis();
    }


    public static long addTimeByHours(long currentTime, int hours) {
        return currentTime + hours * 60 * 60 * 1000;
    }

    /**
     * Rotates the resource array so it starts at the given index; with 7 entries and index 2 the
     * order is 2..6, then 0, 1. The index must lie between 0 and the array length, or arraycopy
     * throws.
     */
    public static String[] getDaysOfWeek(Context context, int startingIndexToDisplay) {
        String[] displayDays = context.getResources().getStringArray(R.array.days_of_week);
        String[] daysOfWeek = new String[displayDays.length];
        System.arraycopy(displayDays, startingIndexToDisplay, daysOfWeek, 0, displayDays.length - startingIndexToDisplay);
        System.arraycopy(displayDays, 0, daysOfWeek, displayDays.length - startingIndexToDisplay, startingIndexToDisplay);
        return daysOfWeek;
    }

    public static String getDateRangeString(long startDate, long endDate) {
        return getDayMonthShortString(startDate).toUpperCase() + " - " + getDayMonthShortString(endDate).toUpperCase();
    }

    /**
     * The range ends the day before scheduledTime and starts 30 days per quarter earlier, e.g.
     * quarterIndex 3 spans 90 days.
     */
    public static String getDevelopDateString(long scheduledTime, int quarterIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduledTime);
        calendar.add(Calendar.DATE, -1);

        Calendar calendarClone = (Calendar) calendar.clone();
        calendarClone.add(Calendar.DATE, -(30 * quarterIndex));

        return getDateRangeString(calendarClone.getTimeInMillis(), calendar.getTimeInMillis());
    }

    public static long getNextDate(long currentTime, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Only hours and minutes are formatted, so the result wraps past midnight: "23:30" plus 1.5
     * hours gives "01:00". A string that fails to parse counts from millisecond 0.
     */
    public static String getNextTime(String currentTime, double hours) {
        long nextTimeMillis = getTimeMillis(currentTime) + Math.round(hours * 3600 * 1000);
        return getTimeString(nextTimeMillis);
    }

    public static long getNextTime(long currentTime, double hours) {
        return currentTime + Math.round(hours * 3600 * 1000);
    }

    /**
     * Compares hours only, minutes are ignored. The first hour gets 24 added when it is below 19,
     * and the second always does. Example: 22:00 and 06:00 give 30 - 22 = 8, and 01:00 and 06:00
     * give 30 - 25 = 5.
     */
    public static int hourDifference(long timeMillis1, long timeMillis2) {
        int hour1, hour2;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis1);
        hour1 = calendar.get(Calendar.HOUR_OF_DAY);

        if (hour1 < 19) {
            hour1 += 24;
        }

        Calendar clone = (Calendar) calendar.clone();
        clone.setTimeInMillis(timeMillis2);
        hour2 = clone.get(Calendar.HOUR_OF_DAY) + 24;

        return hour2 - hour1;
    }

    /**
     * Example: a 23:00 bed time with hourAdjust 3 reaches 02, which is below 3 and is reported as
     * 26.
     */
    public static int getCircadianHighHour(long bedTime, int hourAdjust) {
        int hour = 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bedTime);
        calendar.add(Calendar.HOUR_OF_DAY, hourAdjust);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 3) {
            hour += 24;
        }

        return hour;
    }

    /**
     * Always in the next-day range: 23:00 with hourAdjust 5 gives 04, reported as 28.
     */
    public static int getCircadianLowHour(long bedTime, int hourAdjust) {
        int hour = 0;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bedTime);
        calendar.add(Calendar.HOUR_OF_DAY, hourAdjust);
        hour = 24 + calendar.get(Calendar.HOUR_OF_DAY);

        return hour;
    }


    /**
     * Advances the caller's c1 in place one day at a time while it is before c2, so c1 ends at or
     * after c2. It returns 0 when c1 is not before c2.
     */
    public static int getDeltaDays(Calendar c1, Calendar c2) {
        int diff = 0;
        while (c1.before(c2)) {
            c1.add(Calendar.DATE, 1);
            diff++;
        }
        return diff;
    }

    /**
     * Returns 0 for the same local day; otherwise steps whole days from the earlier instant, so
     * the time of day matters. From day 1 at 23:00 to day 2 at 01:00 gives 1, but from day 1 at
     * 01:00 to day 2 at 23:00 gives 2. The result is negative when time1 is later.
     */
    public static int getDeltaDays(long time1, long time2) {
        int diff = 0;
        boolean differentDay = !isSameDay(time1, time2);
        if (!differentDay) {
            return diff;
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = (Calendar) c1.clone();
        c2.setTimeInMillis(time2);

        if (time1 < time2) {
            while (c1.before(c2)) {
                c1.add(Calendar.DATE, 1);
                diff++;
            }

        } else if (time1 > time2) {

            while (c2.before(c1)) {
                c2.add(Calendar.DATE, 1);
                diff--;
            }
        }
        return diff;
    }

    /**
     * Hours and minutes offset of the bed time from 1:00 am,
     * 0 for bed times between 8:00 and 18:59
     *
     * @param bedTime
     * @return
     */
    public static long getCircadianTime(long bedTime) {
        long millis = 0;

        // A zero bed time is treated as unset.
        if (bedTime == 0) {
            return millis;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bedTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int second = 0;

        // Offsets are measured from 01:00. An evening time counts from 25:00 of the same day, so
        // 23:30 gives -5400 s, and an early-morning time counts from 01:00, so 03:15 gives 8100 s.
        // Hours 8 to 18 fall through to 0.
        if (hour >= 19) {
            second = hour * 3600 + minute * 60 - 25 * 3600;
        } else if (hour <= 7) {
            second = hour * 3600 + minute * 60 - 1 * 3600;
        } else {
            return millis;
        }

        millis = second * 1000;
        return millis;
    }


    /**
     * A stored timestamp of 0 means there is no day counter to advance. On a later local day the
     * counter rises by exactly one and the timestamp moves to now, however many days have passed.
     * A timestamp on the same day, or one later than now, leaves both values unchanged.
     */
    public static void updateSmartCoachDay(Context context) {
        long smartCoachTimeStamp = AppInfoSharedPreference.get().getSmartCoachTimeStamp(context);
        long now = System.currentTimeMillis();

        if (smartCoachTimeStamp == 0) {
            return;
        }

        if (TimeUtil.isSameDay(smartCoachTimeStamp, now)) {
            // Do nothing

        } else if (smartCoachTimeStamp >= now) {
            // Invalid - smart coach timestamp cannot be past current time
            return;

        } else {
            // Increment smart coach day
            int currentDay = AppInfoSharedPreference.get().getSmartCoachDay(context);
            int updatedDay = currentDay + 1;
            AppInfoSharedPreference.get().onUpdateSmartCoachDay(context, updatedDay);
            AppInfoSharedPreference.get().onUpdateSmartCoachTimestamp(context, now);
        }
    }
}
