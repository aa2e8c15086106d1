/*
 * Builds the 35-cell, five-week grid of daytime or night-time diary cells, starting on a Monday. A
 * process method copies the stored entries and adds a placeholder entry for the given day when
 * needed. It then asks findStartDayOffset, through getCalendarOffset, how far back the grid must
 * start, and walks forward day by day from that start. Each cell gets a stored entry, a supplement
 * placeholder, a blank past or future cell, or a fresh today cell. The entry list is read newest
 * first: its last element counts as the oldest, and the read index moves toward 0 as the grid
 * moves forward in time.
 */
package com.dradetro.android.utils;

import android.text.format.DateUtils;

import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryDataProcessor {
    private static final String TAG = "DiaryDataProcessor";
    /**
     * Created lazily by the first get() call; get() takes no lock.
     */
    private static DiaryDataProcessor instance;

    public static DiaryDataProcessor get () {
        if (instance == null) {
            instance = new DiaryDataProcessor();
        }

        return instance;
    }

    /***
     * Check for processing daytime diary data
     *      Supplement empty days in list
     *      Add an entry for the given day if the oldest entry is not on that day
     * @return List<DaytimeData>
     */
    public List<DaytimeData> processDaytimeDiaryData (long timeInMillis, List<DaytimeData> daytimeList) {
        Calendar calendar = TimeUtil.getCalendarToday();
        // Working on a copy keeps the placeholders added below out of the caller's list.
        List<DaytimeData> waitingList = new ArrayList<>(daytimeList);

        if (waitingList.isEmpty()) {
            // With no entries and the given day being today, the offset for an empty list is just
            // the number of days since Monday, so the result is 35 empty cells starting on this
            // week's Monday.
            if (DateUtils.isToday(timeInMillis)) {
                return getEmptyDaytimeData(getCalendarOffset(waitingList, calendar));
            }

            // A past day with no entries still gets one placeholder, so the steps below always
            // have a last element to read.
            waitingList.add(new DaytimeData(timeInMillis, true));
        }

        // When the oldest entry isn't on the given day, a placeholder for that day is appended as
        // the new last element, which the grid builder then treats as the earliest day to fill.
        if (!TimeUtil.isSameDay(timeInMillis, waitingList.get(waitingList.size() - 1).getDateTimeInMillis())) {
            waitingList.add(new DaytimeData(timeInMillis, true));
        }

        // getCalendarOffset returns a new calendar, which the builder advances by 35 days.
        return formulatedDaytimeDiary(waitingList, getCalendarOffset(waitingList, calendar));
    }

    /**
     * Night-time counterpart of processDaytimeDiaryData, with the same steps over NightTimeData.
     */
    public List<NightTimeData> processNightTimeDiaryData (long timeInMillis, List<NightTimeData> nightTimeList) {
        Calendar calendar = TimeUtil.getCalendarToday();
        List<NightTimeData> waitingList = new ArrayList<>(nightTimeList);

        if (waitingList.isEmpty()) {
            if (DateUtils.isToday(timeInMillis)) {
                return getEmptyNightTimeData(getCalendarOffset(waitingList, calendar));
            }

            waitingList.add(new NightTimeData(timeInMillis, true));
        }

        // Same check as the daytime path, with the isSameDay arguments in the other order.
        if (!TimeUtil.isSameDay(waitingList.get(waitingList.size() - 1).getDateTimeInMillis(), timeInMillis)) {
            waitingList.add(new NightTimeData(timeInMillis, true));
        }

        return formulatedNightTimeDiary(waitingList, getCalendarOffset(waitingList, calendar));
    }

    private boolean checkInstalledTime(long timeInMillis, Calendar calendar) {
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.setTimeInMillis(timeInMillis);
        return TimeUtil.getDeltaDays(newCalendar, calendar) <= 28;
    }

    /***
     * find start offset day and set start time from offset day
     */
    private Calendar getCalendarOffset(List waitingList, Calendar calendar) {
        // The offset is zero or negative, so adding it moves the clone back to the grid's starting
        // Monday while the passed calendar stays where it is.
        int offset = findStartDayOffset(waitingList, calendar);
        Calendar offsetCalendar = (Calendar) calendar.clone();
        offsetCalendar.add(Calendar.DAY_OF_MONTH, offset);
        return offsetCalendar;
    }

    /***
     * Returns the (negative) number of days from the given day back to the Monday
     * the diary grid starts on, extended by full weeks to cover the data series
     */
    private synchronized int findStartDayOffset (List waitingList, Calendar calendar) {
        // Monday is 0, so with no entries the grid starts on this week's Monday. The raw List lets
        // one method serve both model types, which are told apart by instanceof; an item of
        // neither type reuses the previous timestamp.
        int offsetDays = normalizeDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        // Five rows: the grid starts at most four weeks before this week's Monday.
        int maxOffsetDays = offsetDays + 28;
        long timeInMillisConditional = 0;
        // Holds the previous entry's time, so each step measures only the gap between neighbouring
        // entries, while localDeltaDays carries the running total.
        long timeInMillisControlled = calendar.getTimeInMillis();
        int localDeltaDays = 0;

        for (Object object : waitingList) {
            if (object instanceof DaytimeData) {
                timeInMillisConditional = ((DaytimeData) object).getDateTimeInMillis();
            } else if (object instanceof NightTimeData) {
                timeInMillisConditional = ((NightTimeData) object).getDateTimeInMillis();
            }

            // Running day count back from the given day to this entry. On a Wednesday the offset
            // starts at 2, and an entry 10 days back adds (10 - 2 + 6) / 7 = 2 weeks, making the
            // offset 16, so the entry's own week is in the grid.
            int totalDeltaDays = TimeUtil.getDeltaDays(timeInMillisConditional, timeInMillisControlled) + localDeltaDays;
            // The first entry beyond the grid's reach sets the earliest start, then ends the scan.
            if (totalDeltaDays < maxOffsetDays) {
                // An entry that is already inside the current grid start leaves the offset
                // unchanged.
                if (totalDeltaDays > offsetDays) {
                    int totalFullWeek = (totalDeltaDays - offsetDays + 6) / 7;
                    totalFullWeek *= 7;
                    offsetDays += totalFullWeek;
                }

                // Moving the reference point to this entry lets the next gap be measured from it,
                // not from the given day.
                localDeltaDays = totalDeltaDays;
                timeInMillisControlled = timeInMillisConditional;
            } else {
                // On a Monday the offset is 0 and the limit is 28, so an entry 30 days back caps
                // the offset at 28. The grid then starts four weeks before this Monday, and its 35
                // cells end on this week's Sunday.
                offsetDays = maxOffsetDays;
                break;
            }
        }

        // Negated so getCalendarOffset can add it as a number of days backward.
        return -offsetDays;
    }

    /**
     * Advances the calendar it is given, one day per cell, for 35 cells. It reads entries from the
     * start index toward index 0 and consumes each one on the cell for its day.
     */
    private List<DaytimeData> formulatedDaytimeDiary (List<DaytimeData> listDiary, Calendar calendar) {
        int localDiaryIndex = getDayDataStartIndex(listDiary, calendar.getTimeInMillis());
        // Cells on days before the oldest entry are blank.
        long latestInitInstallTime = listDiary.get(listDiary.size() - 1).getDateTimeInMillis();
        // Holds the current time; cells on days after today are blank.
        long totalDayAmount = System.currentTimeMillis();
        List<DaytimeData> formulatedDiary = new ArrayList<>();

        while (formulatedDiary.size() < 35) {
            long localCurrentTimeMillis = calendar.getTimeInMillis();
            DaytimeData data;

            // Both tests allow the boundary day itself, so the oldest entry's day and today still
            // reach the fill branch.
            if ((localCurrentTimeMillis < latestInitInstallTime && !TimeUtil.isSameDay(localCurrentTimeMillis, latestInitInstallTime))
                    || (localCurrentTimeMillis > totalDayAmount && !TimeUtil.isSameDay(localCurrentTimeMillis, totalDayAmount))) {
                // if local current time is before the oldest data timestamp or after now
                // generate empty data timeline
                data = new DaytimeData(localCurrentTimeMillis, false);
            } else {
                data = listDiary.get(localDiaryIndex);

                if (TimeUtil.isSameDay(localCurrentTimeMillis, data.getDateTimeInMillis())) {
                    // A matched entry is consumed by moving toward newer entries. The index stops
                    // at 0, so for later days the newest entry is compared again, and the list is
                    // never read out of range.
                    localDiaryIndex -= 1;
                    if (localDiaryIndex < 0) {
                        localDiaryIndex = 0;
                    }
                } else {
                    // A day inside the range with no entry becomes a supplement placeholder,
                    // except today, which gets a fresh cell flagged as today.
                    if (DateUtils.isToday(localCurrentTimeMillis)) {
                        // re-initialize today data state
                        data = new DaytimeData(localCurrentTimeMillis, false);
                        data.setToday(true);
                    } else {
                        // generate supplement empty data
                        data = new DaytimeData(localCurrentTimeMillis, true);
                    }
                }
            }

            formulatedDiary.add(data);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return formulatedDiary;
    }

    /**
     * Mirrors formulatedDaytimeDiary cell for cell, over NightTimeData.
     */
    private List<NightTimeData> formulatedNightTimeDiary (List<NightTimeData> listDiary, Calendar calendar) {
        int localDiaryIndex = getNightDataStartIndex(listDiary, calendar.getTimeInMillis());
        long latestInitInstallTime = listDiary.get(listDiary.size() - 1).getDateTimeInMillis();
        long totalDayAmount = System.currentTimeMillis();
        List<NightTimeData> formulatedDiary = new ArrayList<>();

        while (formulatedDiary.size() < 35) {
            long localCurrentTimeMillis = calendar.getTimeInMillis();
            NightTimeData data;

            if ((localCurrentTimeMillis < latestInitInstallTime && !TimeUtil.isSameDay(localCurrentTimeMillis, latestInitInstallTime))
                    || (localCurrentTimeMillis > totalDayAmount && !TimeUtil.isSameDay(localCurrentTimeMillis, totalDayAmount))) {
                // if local current time is before the oldest data timestamp or after now
                // generate empty data timeline
                data = new NightTimeData(localCurrentTimeMillis, false);
            } else {
                data = listDiary.get(localDiaryIndex);

                if (TimeUtil.isSameDay(localCurrentTimeMillis, data.getDateTimeInMillis())) {
                    localDiaryIndex -= 1;
                    if (localDiaryIndex < 0) {
                        localDiaryIndex = 0;
                    }
                } else {
                    if (DateUtils.isToday(localCurrentTimeMillis)) {
                        // re-initialize today data state
                        data = new NightTimeData(localCurrentTimeMillis, false);
                        data.setToday(true);
                    } else {
                        // generate supplement empty data
                        data = new NightTimeData(localCurrentTimeMillis, true);
                    }
                }
            }

            formulatedDiary.add(data);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return formulatedDiary;
    }

    /**
     * Finds the first entry the grid should consume: the oldest entry (the last index), or, when
     * the grid starts after that entry's day, the oldest entry on or after the start day. For
     * entries on days 10, 5 and 1 in that order, a start on day 3 skips day 1 and returns index 1.
     */
    private int getDayDataStartIndex (List<DaytimeData> listDiary, long timeInMillis) {
        int localDiaryIndex = listDiary.size() - 1;
        long millisInDiary = listDiary.get(localDiaryIndex).getDateTimeInMillis();

        if (TimeUtil.isSameDay(timeInMillis, millisInDiary)) {
            return localDiaryIndex;
        }

        // When the grid starts before the oldest entry, the oldest index is kept, because the
        // cells before it are blank. If no entry reaches the start day, the loop leaves the index
        // at the last element.
        if (timeInMillis > millisInDiary) {
            for (int i = localDiaryIndex; i >= 0; i--) {
                long millisTemp = listDiary.get(i).getDateTimeInMillis();
                if ((TimeUtil.isSameDay(millisTemp, timeInMillis)) || timeInMillis < millisTemp) {
                    localDiaryIndex = i;
                    break;
                }
            }
        }

        return localDiaryIndex;
    }

    /**
     * Same search as getDayDataStartIndex, over NightTimeData.
     */
    private int getNightDataStartIndex (List<NightTimeData> listDiary, long timeInMillis) {
        int localDiaryIndex = listDiary.size() - 1;
        long millisInDiary = listDiary.get(localDiaryIndex).getDateTimeInMillis();

        if (TimeUtil.isSameDay(timeInMillis, millisInDiary)) {
            return localDiaryIndex;
        }

        if (timeInMillis > millisInDiary) {
            for (int i = localDiaryIndex; i >= 0; i--) {
                long millisTemp = listDiary.get(i).getDateTimeInMillis();
                if ((TimeUtil.isSameDay(millisTemp, timeInMillis)) || timeInMillis < millisTemp) {
                    localDiaryIndex = i;
                    break;
                }
            }
        }

        return localDiaryIndex;
    }

    /**
     * Fills 35 cells from the calendar's day, advancing the passed calendar, with every cell
     * unflagged except the one falling on today.
     */
    private List<DaytimeData> getEmptyDaytimeData (Calendar calendar) {
        List<DaytimeData> daytimeList = new ArrayList<>();
        for (int i=1; i<=35; i++) {
            long timeInMillis = calendar.getTimeInMillis();
            DaytimeData data = new DaytimeData(timeInMillis, false);
            if (DateUtils.isToday(timeInMillis)) {
                data.setToday(true);
            }

            daytimeList.add(data);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return daytimeList;
    }

    /**
     * Night-time version of getEmptyDaytimeData.
     */
    private List<NightTimeData> getEmptyNightTimeData (Calendar calendar) {
        List<NightTimeData> nightTimeList = new ArrayList<>();
        for (int i=1; i<=35; i++) {
            long timeInMillis = calendar.getTimeInMillis();
            NightTimeData data = new NightTimeData(timeInMillis, false);
            if (DateUtils.isToday(timeInMillis)) {
                data.setToday(true);
            }

            nightTimeList.add(data);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return nightTimeList;
    }

    /**
     * Maps Calendar's day constants to days since Monday, from Monday 0 to Sunday 6; any other
     * value falls back to 0.
     */
    private int normalizeDayOfWeek (int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            default:
                return 0;
        }
    }
}
