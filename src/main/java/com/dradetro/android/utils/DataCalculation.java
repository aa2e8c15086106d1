/*
 * Computes summary figures for the diary charts: a mean sleep duration, a mean gap between bed
 * duration and sleep duration converted to hours, and two trend values. Each trend value compares
 * the mean rating of a list's lower-index half with the mean rating of its higher-index half.
 * Every method is a static function over the list it is given, and the methods share no state.
 */
package com.dradetro.android.utils;

import com.dradetro.android.models.DaytimeData;
import com.dradetro.android.models.NightTimeData;
import com.dradetro.android.models.SleepTimeData;

import java.util.List;

/**
 * This class is for performing sole calculating data example: Average sleep time per night
 */
public class DataCalculation {
    private static final String TAG = "DataCalculation";

    /**
     * Sums every entry's sleep duration into a long and returns the whole-number mean, dropping
     * any remainder. An empty list makes the long division throw ArithmeticException, so callers
     * must pass at least one entry.
     */
    public static long getAverageSleepTime(List<SleepTimeData> sleepTimeData) {
        long totalSleepDuration = 0L;
        for (SleepTimeData data : sleepTimeData) {
            totalSleepDuration += data.getSleepDuration();
        }

        return totalSleepDuration / sleepTimeData.size();
    }

    /**
     * Adds up the absolute gap between bed and sleep duration for each entry. The mean is
     * truncated in long arithmetic before the double division: gaps of 1,800,000 and 3,600,000
     * give a mean of 2,700,000 and a result of 0.75. An empty list throws ArithmeticException here
     * too.
     */
    public static double getAverageDifference(List<SleepTimeData> sleepTimeData) {
        long totalDifference = 0L;
        for (SleepTimeData data : sleepTimeData) {
            totalDifference += Math.abs(data.getBedDuration() - data.getSleepDuration());
        }

        // average difference in hours
        return (totalDifference / sleepTimeData.size()) / 3.6E06;
    }

    // Positive: sleep trend increase
    // Negative: sleep trend decrease
    public static float getSleepTrendAngle(List<NightTimeData> nightTimeData) {
        // Fewer than two entries can't fill two non-empty halves, so the trend is flat. This guard
        // also keeps both later divisions off a zero size.
        if (nightTimeData.size() < 2) {
            return 0.0f;
        }

        // With an odd count, the second half gets the extra entry: 5 entries split 2 and 3.
        List<NightTimeData> firstPartGraph = nightTimeData.subList(0, nightTimeData.size() / 2);
        List<NightTimeData> secondPartGraph = nightTimeData.subList(nightTimeData.size() / 2 , nightTimeData.size());
        float firstPartAverage = 0.0f;
        float secondPartAverage = 0.0f;

        for (NightTimeData data : firstPartGraph) {
            firstPartAverage += data.getRating();
        }

        firstPartAverage = firstPartAverage / firstPartGraph.size();

        for (NightTimeData data : secondPartGraph) {
            secondPartAverage += data.getRating();
        }

        secondPartAverage = secondPartAverage / secondPartGraph.size();

        // The difference between the two half means is scaled by 90: ratings 1, 2, 3, 4 give means
        // 1.5 and 3.5, and a result of 180.
        return (secondPartAverage - firstPartAverage) * 90;
    }

    /**
     * Uses the same split-and-compare as getSleepTrendAngle, applied to daytime ratings, with the
     * same guard for fewer than two entries.
     */
    public static float getEnergyTrendAngle(List<DaytimeData> daytimeData) {
        if (daytimeData.size() < 2) {
            return 0.0f;
        }

        List<DaytimeData> firstPartGraph = daytimeData.subList(0, daytimeData.size() / 2);
        List<DaytimeData> secondPartGraph = daytimeData.subList(daytimeData.size() / 2 , daytimeData.size());
        float firstPartAverage = 0.0f;
        float secondPartAverage = 0.0f;

        for (DaytimeData data : firstPartGraph) {
            firstPartAverage += data.getRating();
        }

        firstPartAverage = firstPartAverage / firstPartGraph.size();

        for (DaytimeData data : secondPartGraph) {
            secondPartAverage += data.getRating();
        }

        secondPartAverage = secondPartAverage / secondPartGraph.size();

        return (secondPartAverage - firstPartAverage) * 90;
    }
}
