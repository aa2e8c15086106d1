/*
 * Converts profile values between the display strings or codes the app uses and the form the
 * server sends. Height and weight are plain integers, shown as "N cm" and "N kg" and read back as
 * the number before the first space. A birthday is split into year, month and day, then formatted
 * through TimeUtil. Medication is a small integer code paired with the words "no", "sometime" and
 * "yes". The instance holds no state.
 */
package com.dradetro.android.utils;

import java.util.Calendar;
import java.util.Locale;

public class ServerDataConverter {
    private static final String TAG = "ServerDataConverter";
    private static ServerDataConverter instance;

    public static ServerDataConverter get () {
        if (instance == null) {
            instance = new ServerDataConverter();
        }

        return instance;
    }

    public int translateHeightString (String heightString) {
        if (heightString.isEmpty()) {
            return 0;
        } else {
            // Takes the integer before the first space, so "170 cm" gives 170. A non-empty string
            // without a space makes substring throw StringIndexOutOfBoundsException.
            return Integer.parseInt(heightString.substring(0, heightString.indexOf(" ")));
        }
    }

    public String getHeightFromServer (int heightData) {
        // Formatting in the default locale produces the "N cm" form that translateHeightString
        // reads back.
        return String.format(Locale.getDefault(), "%d cm", heightData);
    }

    public int translateWeightString (String weightString) {
        if (weightString.isEmpty()) {
            return 0;
        } else {
            // Same parsing as translateHeightString: "65 kg" gives 65.
            return Integer.parseInt(weightString.substring(0, weightString.indexOf(" ")));
        }
    }

    public String getWeightFromServer (int weightData) {
        return String.format(Locale.getDefault(), "%d kg", weightData);
    }

    /***
     * Parses a birthday of the form year-month-day separated by '-'
     * @return String
     */
    public String translateBirthday (String data) {
        // The time of day is kept from Calendar.getInstance(); only the year, month and day are
        // replaced.
        Calendar calendar = Calendar.getInstance();
        int[] datas = new int[3];

        // Each pass reads from mark2 up to the next '-', or to the end of the string for the last
        // field. For "1990-4-15", the fields are 1990, 4 and 15. Fewer than three fields make
        // substring throw.
        for (int i=0, j=0; i<datas.length; i++) {
            int mark2 = j;
            j = data.indexOf('-', j);

            if (j == -1) {
                j = data.length();
            }

            datas[i] = Integer.parseInt(data.substring(mark2, j));
            j += 1;
        }

        calendar.set(Calendar.YEAR, datas[0]);
        // Calendar.MONTH counts from 0, so a middle field of 4 sets May.
        calendar.set(Calendar.MONTH, datas[1]);
        calendar.set(Calendar.DAY_OF_MONTH, datas[2]);
        // Sets TimeUtil's time zone before the value is formatted.
        TimeUtil.setTimeZoneDefault();
        return TimeUtil.getDateTimeString(calendar.getTimeInMillis());
    }

    /***
     * Converts the birthday returned by the server, empty if there is none
     * @return String
     */
    public String getBirthdayFromServer (String data) {
        if (data == null || data.isEmpty()) {
            return "";
        } else {
            return TimeUtil.getParsedServerDateString(data);
        }
    }

    public int getMedicationFromServer (String data) {
        // The match ignores case: "no" gives 1, "sometime" gives 2, and any other text gives 0.
        if (data.equalsIgnoreCase("no")) {
            return 1;
        } else if (data.equalsIgnoreCase("sometime")) {
            return 2;
        }

        return 0;
    }

    public String translateMedication (int mark) {
        if (mark == 1) {
            return "no";
        } else if (mark == 2) {
            return "sometime";
        }

        // Both 0 and any other code not handled above give "yes".
        return "yes";
    }
}
