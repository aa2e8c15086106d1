/*
 * Holds the app's shared constants: backend endpoint paths, HTTP status codes, numeric codes for
 * categories, tasks and results, score and time limits, and the string keys and values used for
 * notifications, stored settings, library content and the in-app product. Every field is public
 * static final with a primitive or String value, so the compiler inlines each one into the classes
 * that read it, and changing a value means recompiling those classes.
 */
package com.dradetro.android.constants;

public class Constant {
  /**
   * The endpoint paths below have no leading slash and this base ends with one, so joining the
   * base and a path gives a single separator between them.
   */
  public static final String BASE_URL = "https://api.backend.example/v1/";

  public static final String ADD_PRACTICES_URL = "data/addpractices";
  public static final String ADD_ANAMNESIS_URL = "data/addanamnesis";
  public static final String GET_USER_URL = "data/getuser";
  public static final String UPDATE_USER_URL = "data/updateuser";
  public static final String ISI_ANSWERS_URL = "data/isianswers";
  public static final String SET_DEVICE_TOKEN__URL = "data/setdevicetoken";
  public static final String SIGNUP_URL = "auth/signup";
  public static final String REGISTER_URL = "auth/register";
  public static final String FORGOT_PASSWORD__URL = "auth/forgotpassword";
  public static final String LOGIN_URL = "auth/login";
  public static final String CHECK_EMAIL_URL = "auth/checkemailavailability";
  public static final String CHECK_WHITE_LIST_URL = "auth/checkwhitelist";

  /**
   * Standard HTTP status codes for OK, Not Found and Unauthorized.
   */
  public static final int SUCCESS_CODE = 200;
  public static final int NOT_FOUND_CODE = 404;
  public static final int UNAUTHORIZED_CODE = 401;

  /**
   * These category codes are distinct but not in order: 3 through 13 are each used once, plus 90
   * and 91. Match them exactly rather than by range.
   */
  public static final int CIRCADIAN_BOUND = 91;
  public static final int REMINDER = 90;
  public static final int SEX_AND_SLEEP = 10;
  public static final int CANNOT_SLEEP = 11;
  public static final int CIRCADIAN_WAKE_UP = 12;
  public static final int CIRCADIAN_BEDTIME = 13;
  public static final int NIGHT_ROUTINE = 9;
  public static final int RELAX = 8;
  public static final int DAYLIGHT = 7;
  public static final int ALCOHOL = 5;
  public static final int CAFFEINE = 4;
  public static final int ACTIVITY = 6;
  public static final int BEDROOM = 3;

  public static final float LOWEST_SCORE = 0.0f;
  public static final float RATING_NORMAL = 0.5f;
  public static final float HIGHEST_SCORE = 1.0f;
  public static final float HIGHEST_TREND_DEGREE = 90.0f;

  /**
   * 43200000 = 12 × 3,600,000 and 14400000 = 4 × 3,600,000, so in milliseconds these are 12 h and
   * 4 h. 300000 = 5 × 60,000, or 5 minutes.
   */
  public static final long HIGHEST_DURATION = 43200000L;
  public static final long LOWEST_DURATION = 14400000L;
  public static final long KEEP_ALIVE_SLEEP_DURATION = 300000L;

  public static final int LOWEST_HOUR = 33;
  public static final int HIGHEST_HOUR = 21;
  /**
   * 19 is later than 7 on the 24-hour clock, so a window from EARLIEST_BED_HOUR to LATEST_BED_HOUR
   * wraps past midnight and cannot be tested as a plain start <= hour <= end range.
   */
  public static final int EARLIEST_BED_HOUR = 19;
  public static final int LATEST_BED_HOUR = 7;
  /**
   * HOUR_END and MINUTE_END are the last values on a 0-based clock, one less than WHOLE_DAY_HOUR
   * and WHOLE_MINUTE.
   */
  public static final int WHOLE_DAY_HOUR = 24;
  public static final int HOUR_END = 23;
  public static final int WHOLE_MINUTE = 60;

  public static final int LOWEST_MINUTE = 0;
  public static final int HIGHEST_MINUTE = 0;
  public static final int MINUTE_END = 59;

  public static final int WEEK_UNIT = 7;
  public static final int MONTH_DAYS_UNIT = 30;

  public static final int DAILY_TASK = 480;
  public static final int KEEP_ALIVE_TASK = 518;
  public static final int NOTIFY_TASK = 175;
  /**
   * ISI levels rise in severity from 1 to 4.
   */
  public static final int ISI_NO_SLEEP_PROBLEM = 1;
  public static final int ISI_LIGHT_SLEEP_PROBLEM = 2;
  public static final int ISI_MEDIUM_SLEEP_PROBLEM = 3;
  public static final int ISI_SEVERE_SLEEP_PROBLEM = 4;

  public static final String GENDER_FEMALE = "female";
  public static final String GENDER_MALE = "male";
  /**
   * The prefer-not-to-say choice is stored as the string "other".
   */
  public static final String GENDER_PREFER_NOT_SAY = "other";

  public static final int LIB_TYPE_KNOWLEDGE = 0;
  public static final int LIB_TYPE_SUB_KNOWLEDGE = 1;
  public static final int LIB_TYPE_TOOLKIT = 2;

  public static final String LIBRARY_CONTENT_VIDEO = "video";
  public static final String LIBRARY_CONTENT_TEXT = "text";
  public static final String LIBRARY_CONTENT_AUDIO = "audio";

  public static final String CHANNEL_ID = "sleep_cure_channel_id";
  public static final String NOTIFICATION_ID = "notification_id";
  public static final String NOTIFICATION_TITLE = "notification_title";
  public static final String NOTIFICATION_DESCRIPTION = "notification_description";
  public static final String ALARM_RECEIVER_PARAM = "alarm_param";
  /**
   * Values already saved under one of these key strings are no longer found if the string changes.
   */
  public static final String DEVICE_TOKEN_KEY = "firebase_device_token";
  public static final String PRIVACY_POLICY_KEY = "privacy_policy_agree";
  public static final String APP_INFO_SP_NAME = "com.dradetro.android.app_info";
  /**
   * RESET_TIME and LATEST_SLEEP_TIME are 24-hour HH:mm strings.
   */
  public static final String RESET_TIME = "01:00";
  public static final String LATEST_SLEEP_TIME = "07:00";
  public static final String NEXT_RESET_DATE_KEY = "app_next_reset";
  public static final String APP_INSTALLED_DATE_KEY = "app_installed_on";
  public static final String NOTIFICATION_TIME = "notification_time";

  public static final int BOUND_TYPE_MAX = 66;
  public static final int BOUND_TYPE_MIN = 33;
  public static final int BOUND_TYPE_DEF = 99;

  public static final int EMPTY_ITEM_INDEX = 0;
  /**
   * EMPTY_ITEM_INDEX is a position (0), while EMPTY_ITEM is the -1 marker. ROUTINE_FINISH uses -2
   * below so it never equals EMPTY_ITEM.
   */
  public static final int EMPTY_ITEM = -1;

  public static final int TOTAL_MAIN_INTRO = 4;
  public static final int MAIN_INTRO_EXIT = 0;
  public static final int MAIN_INTRO_AND_CHOOSE_ROUTINE = 1;
  public static final String MAIN_INTRO_COMPLETED_KEY = "main_intro_completed";

  public static final String TIME_PICKER_INTRO_COMPLETED_KEY = "time_picker_intro_completed";
  public static final String VIDEO_INTRO_COMPLETED_KEY = "video_intro_completed";
  public static final String NEW_ANALYSIS_INTRO_COMPLETED_KEY = "new_analysis_intro_completed";


  public static final int FILL_SLEEP_TIME = 0;

  public static final int TOTAL_ISI_TEST = 7;
  public static final int ELECTIVE_PROGRAMME = 2;
  public static final int MANDATORY_PROGRAMME = 1;

  /**
   * 0xaf is 175 in decimal, the same value as NOTIFY_TASK.
   */
  public static final int MEDICATION_NOTE_KEY = 0xaf;
  public static final int USE_MEDICATION = 0;
  public static final int NO_MEDICATION = 1;
  public static final int SOMETIME_MEDICATION = 2;
  /**
   * These sums are constant expressions folded at compile time: 222 + 336 = 558, 123 + 288 = 411,
   * 125 + 222 = 347, 236 + 235 = 471 and 235 + 552 = 787, so all five codes differ.
   */
  public static final int ACT_CODE_RATE_SLEEP = 222 + 336;
  public static final int ACT_CODE_RATE_DAY = 123 + 288;
  public static final int ACT_CODE_SET_SLEEP_TIME = 125 + 222;
  public static final int REMINDER_WAKE_UP = 236 + 235;
  public static final int REMINDER_BEDTIME = 235 + 552;
  public static final int RATE_YOUR_SLEEP = 1;
  public static final int RATE_YOUR_DAY = 2;
  public static final int ROUTINE_DATA_START_INDEX = 1;
  public static final int ROUTINE_FINISH = -2;

  /**
   * 35 entries at DIARY_ROW_SIZE 5 per row gives 7 rows, equal to WEEK_UNIT.
   */
  public static final int DIARY_BOUND = 35;
  public static final int MAX_DIARY_FETCH = 35;
  public static final int DIARY_ROW_SIZE = 5;

  public static final String IN_APP_PRODUCT_ID = "smart_coach";
  public static final String SMART_COACH_DAY_KEY = "smart_coach_day";
  public static final String SMART_COACH_TIMESTAMP_KEY = "smart_coach_timestamp";
  public static final String SMART_COACH_FREEZE_KEY = "smart_coach_freeze";
}
