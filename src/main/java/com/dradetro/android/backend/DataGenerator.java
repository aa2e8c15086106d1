/*
 * Builds the app's fixed catalogue from resource-id tables: routine formats with their reminder
 * times, bounds and texts, the top-level library sections and their sub items, and the toolkit
 * entries, plus a private generator of random sleep-chart records. Routine data is keyed by a
 * category number that getFormatCategory derives from a list position. Every per-category helper
 * builds its map with the same keys (90 for a single reminder, 471 and 787 for a pair), so one key
 * joins a reminder's default time, bounds, title, description and question. The library and
 * toolkit builders walk parallel arrays by position, so those tables must keep matching lengths
 * and order.
 */
package com.dradetro.android.backend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dradetro.android.R;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.models.Routine;
import com.dradetro.android.models.RoutineFormat;
import com.dradetro.android.models.SleepTimeData;
import com.dradetro.android.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Holds no state beyond its table fields, which nothing here writes after construction, so every
 * call builds fresh lists and maps.
 */
public class DataGenerator
{
    /**
     * Created lazily by get() and then kept for the rest of the process.
     */
    private static DataGenerator instance;

    /**
     * Private so that instances come only from get().
     */
    private DataGenerator() {}

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static DataGenerator get() {
        if (instance == null) {
            instance = new DataGenerator();
        }
        return instance;
    }

    /**
     * Title ids indexed by list position, not by category. Position 3 holds the title paired with
     * category 12, and positions 4 to 12 are paired with categories 3 to 11, as getFormatCategory
     * maps them.
     */
    private int[] routineTitles = new int[] {
            R.string.routine_cat_1_title,
            R.string.routine_cat_2_title,
            R.string.routine_cat_3_title,
            R.string.routine_cat_4_title,
            R.string.routine_cat_5_title,
            R.string.routine_cat_6_title,
            R.string.routine_cat_7_title,
            R.string.routine_cat_8_title,
            R.string.routine_cat_9_title,
            R.string.routine_cat_10_title,
            R.string.routine_cat_11_title,
            R.string.routine_cat_12_title,
            R.string.routine_cat_13_title

    };

    /**
     * Description ids in the same position order as routineTitles; both arrays need the same
     * length because generateFormats indexes them together.
     */
    private int[] formatDescriptionIds = new int[] {
            R.string.routine_cat_1_desc,
            R.string.routine_cat_2_desc,
            R.string.routine_cat_3_desc,
            R.string.routine_cat_4_desc,
            R.string.routine_cat_5_desc,
            R.string.routine_cat_6_desc,
            R.string.routine_cat_7_desc,
            R.string.routine_cat_8_desc,
            R.string.routine_cat_9_desc,
            R.string.routine_cat_10_desc,
            R.string.routine_cat_11_desc,
            R.string.routine_cat_12_desc,
            R.string.routine_cat_13_desc
    };


    /**
     * Top-level library titles. libDescIds, knowledgeThumbnails, subItemColors and programCodes
     * are read at the same position, so all five arrays need the same length, 11.
     */
    private int[] libTitleIds = new int [] {
            R.string.library_title_1,
            R.string.library_title_2,
            R.string.library_title_3,
            R.string.library_title_4,
            R.string.library_title_5,
            R.string.library_title_6,
            R.string.library_title_7,
            R.string.library_title_8,
            R.string.library_title_9,
            R.string.library_title_10,
            R.string.library_title_11
    };

    /**
     * A 0 entry means the section has no description resource; those are the first two positions,
     * which getKnowledgeContentType reports as video.
     */
    private int[] libDescIds = new int [] {
            0,
            0,
            R.string.library_3_0,
            R.string.library_4_0,
            R.string.library_5_0,
            R.string.library_6_0,
            R.string.library_7_0,
            R.string.library_8_0,
            R.string.library_9_0,
            R.string.library_10_0,
            R.string.library_11_0
    };

    /**
     * One row per library section, in libTitleIds order. Each row's length sets how many sub items
     * that section gets, and libSubDescIds and programCodesSub need rows of matching lengths.
     */
    private int[][] libSubTitleIds = new int[][] {
            //Introduction to analysis:
            {
                    R.string.library_sub_item_1_1,
                    R.string.library_sub_item_1_2,
                    R.string.library_sub_item_1_3,
            },

            //Introduction to treatment
            {
                    R.string.library_sub_item_2_1,
                    R.string.library_sub_item_2_2,
                    R.string.library_sub_item_2_3,
            },

            //Rhythms and sleep
            {
                    R.string.library_sub_item_3_1,
                    R.string.library_sub_item_3_2,
                    R.string.library_sub_item_3_3,
                    R.string.library_sub_item_3_4,
                    R.string.library_sub_item_3_5,
                    R.string.library_sub_item_3_6
            },

            //Good sleepers habits
            {
                    R.string.library_sub_item_4_1,
                    R.string.library_sub_item_4_2,
                    R.string.library_sub_item_4_3,
                    R.string.library_sub_item_4_4,
                    R.string.library_sub_item_4_5,
                    R.string.library_sub_item_4_6,
                    R.string.library_sub_item_4_7,
            },

            //Day and activity level
            {
                    R.string.library_sub_item_5_1,
                    R.string.library_sub_item_5_2,
                    R.string.library_sub_item_5_3,
                    R.string.library_sub_item_5_4,
                    R.string.library_sub_item_5_5,
            },

            //Stress and activity level
            {
                    R.string.library_sub_item_6_1,
                    R.string.library_sub_item_6_2,
                    R.string.library_sub_item_6_3,
                    R.string.library_sub_item_6_4,
            },

            //Worriness and negative thoughts
            {
                    R.string.library_sub_item_7_1,
                    R.string.library_sub_item_7_2,
                    R.string.library_sub_item_7_3,
            },

            //Insomnia vicious cycle
            {
                    R.string.library_sub_item_8_1,
                    R.string.library_sub_item_8_2,
                    R.string.library_sub_item_8_3,
                    R.string.library_sub_item_8_4
            },

            //Fatigue management and performance
            {
                    R.string.library_sub_item_9_1,
                    R.string.library_sub_item_9_2,
                    R.string.library_sub_item_9_3,
                    R.string.library_sub_item_9_4,
                    R.string.library_sub_item_9_5,
            },

            //What can you do in order to preserve your changes
            {
                    R.string.library_sub_item_10_1,
                    R.string.library_sub_item_10_2,
                    R.string.library_sub_item_10_3
            },

            //About sleep medication and herbal preparations
            {
                    R.string.library_sub_item_11_1,
                    R.string.library_sub_item_11_2,
                    R.string.library_sub_item_11_3,
                    R.string.library_sub_item_11_4,
                    R.string.library_sub_item_11_5,
                    R.string.library_sub_item_11_6,
            },
    };

    /**
     * generateSubKnowledgeData takes each row's length from this array, then reads the same
     * [section][item] cell from libSubTitleIds and programCodesSub.
     */
    private int[][] libSubDescIds = new int[][] {
            //Introduction to analysis:
            {
                    R.string.library_1_1,
                    R.string.library_1_2,
                    R.string.library_1_3,
            },

            //Introduction to treatment
            {
                    R.string.library_2_1,
                    R.string.library_2_2,
                    R.string.library_2_3,
            },

            //Rhythms and sleep
            {
                    R.string.library_3_1,
                    R.string.library_3_2,
                    R.string.library_3_3,
                    R.string.library_3_4,
                    R.string.library_3_5,
                    R.string.library_3_6
            },

            //Good sleepers habits
            {
                    R.string.library_4_1,
                    R.string.library_4_2,
                    R.string.library_4_3,
                    R.string.library_4_4,
                    R.string.library_4_5,
                    R.string.library_4_6,
                    R.string.library_4_7,
            },

            //Day and activity level
            {
                    R.string.library_5_1,
                    R.string.library_5_2,
                    R.string.library_5_3,
                    R.string.library_5_4,
                    R.string.library_5_5,
            },

            //Stress and activity level
            {
                    R.string.library_6_1,
                    R.string.library_6_2,
                    R.string.library_6_3,
                    R.string.library_6_4,
            },

            //Worriness and negative thoughts
            {
                    R.string.library_7_1,
                    R.string.library_7_2,
                    R.string.library_7_3,
            },

            //Insomnia vicious cycle
            {
                    R.string.library_8_1,
                    R.string.library_8_2,
                    R.string.library_8_3,
                    R.string.library_8_4
            },

            //Fatigue management and performance
            {
                    R.string.library_9_1,
                    R.string.library_9_2,
                    R.string.library_9_3,
                    R.string.library_9_4,
                    R.string.library_9_5,
            },

            //What can you do in order to preserve your changes
            {
                    R.string.library_10_1,
                    R.string.library_10_2,
                    R.string.library_10_3
            },

            //About sleep medication and herbal preparations
            {
                    R.string.library_11_1,
                    R.string.library_11_2,
                    R.string.library_11_3,
                    R.string.library_11_4,
                    R.string.library_11_5,
                    R.string.library_11_6,
            },
    };

    /**
     * Toolkit titles. kitDescIds, toolkitThumbnails and programCodesToolkit share this position
     * order and length, 8.
     */
    private int[] kitTitleIds = new int [] {
            R.string.toolkit_title_1,
            R.string.toolkit_title_2,
            R.string.toolkit_title_3,
            R.string.toolkit_title_4,
            R.string.toolkit_title_5,
            R.string.toolkit_title_6,
            R.string.toolkit_title_7,
            R.string.toolkit_title_8
    };

    private int[] kitDescIds = new int[] {
            R.string.exercise_1,
            R.string.exercise_2,
            R.string.exercise_3,
            R.string.exercise_4,
            R.string.exercise_5,
            R.string.exercise_6,
            R.string.exercise_7,
            R.string.exercise_8
    };

    /**
     * Program code per top-level library position, passed straight into LibraryData; 0 appears
     * where a section has no code.
     */
    private int[] programCodes = new int[] {
            0, 0, 0, 0, 37, 48,
            0, 0, 33, 40, 0
    };

    /**
     * Program code per toolkit position, in kitTitleIds order.
     */
    private int[] programCodesToolkit = new int[] {
            7, 50, 55, 56, 54, 60,
            29, 61
    };

    /**
     * Program codes per [section][item], shaped exactly like libSubDescIds; 0 where an item has no
     * code.
     */
    private int[][] programCodesSub = new int[][] {
            //Introduction to analysis:
            {
                43, 0, 0
            },

            //Introduction to treatment
            {
                    2, 3, 4
            },

            //Rhythms and sleep
            {
                    16, 17, 8,
                    6, 18, 9
            },

            //Good sleepers habits
            {
                    31, 22, 44,
                    35, 51, 45,
                    59
            },

            //Day and activity level
            {
                    26, 0, 25,
                    27, 52
            },

            //Stress and activity level
            {
                    21, 0, 46,
                    36
            },

            //Worriness and negative thoughts
            {
                    10, 11, 19
            },

            //Insomnia vicious cycle
            {
                    39, 0, 57,
                    58
            },

            //Fatigue management and performance
            {
                    20, 28, 12,
                    32, 38
            },

            //What can you do in order to preserve your changes
            {
                    13, 23, 34
            },

            //About sleep medication and herbal preparations
            {
                    0, 0, 0,
                    0, 0, 0,
            },
    };

    /**
     * Thumbnail per library section; sub items reuse their section's image.
     */
    private int[] knowledgeThumbnails = new int [] {
            R.mipmap.introduction_to_analysis,
            R.mipmap.introduction_to_treatment,
            R.mipmap.circadian_and_sleep,
            R.mipmap.sleep_hygiene,
            R.mipmap.day_and_activity,
            R.mipmap.stress_and_activity_level,
            R.mipmap.worriness_and_thoughts,
            R.mipmap.insomnia,
            R.mipmap.fatigue_and_performance,
            R.mipmap.preserve_your_changes,
            R.mipmap.sleep_medication
    };

    /**
     * Thumbnail per toolkit position, in kitTitleIds order.
     */
    private int[] toolkitThumbnails = new int [] {
            R.mipmap.create_circadian,
            R.mipmap.wake_up_when_you_cant_sleep,
            R.mipmap.relaxation_breath,
            R.mipmap.quick_relaxation,
            R.mipmap.create_night_routine,
            R.mipmap.mindfullness,
            R.mipmap.aware_nap,
            R.mipmap.visualization
    };

    /**
     * Colour resources by library section position. generateToolkitData also reads the first eight
     * entries, so toolkit item i shares its colour with library section i.
     */
    private int[] subItemColors = new int[] {
            R.color.library_sub_item_1,
            R.color.library_sub_item_2,
            R.color.library_sub_item_3,
            R.color.library_sub_item_4,
            R.color.library_sub_item_5,
            R.color.library_sub_item_6,
            R.color.library_sub_item_7,
            R.color.library_sub_item_8,
            R.color.library_sub_item_9,
            R.color.library_sub_item_10,
            R.color.library_sub_item_11,
    };

    /**
     * Builds one RoutineFormat per routineTitles position, so the result holds 13 formats covering
     * categories 0 to 12 in the order 0, 1, 2, 12, 3, …, 11. Category 13 has helpers but no
     * position here. The Context is used only to read the time strings.
     */
    public List<RoutineFormat> generateFormats(Context context) {
        List<RoutineFormat> formats = new ArrayList<>(routineTitles.length);

        for (int i = 0; i < routineTitles.length; i++) {
            // Maps the position to a category, e.g. i = 3 gives 12 and i = 4 gives 3. Every helper
            // below is keyed by this category, while the title and description stay keyed by i.
            int category = getFormatCategory(i);

            // Categories without reminders (3, 5, 9, 10, 11) get empty time and title maps,
            // description and question maps holding only key 90 with id 0, and add status false.
            formats.add(new RoutineFormat(
                    routineTitles[i],
                    formatDescriptionIds[i],
                    category,
                    getFormatAddStatus(category),
                    getDefaultTimeSet(context, category),
                    getMinimumTimeBound(context, category),
                    getMaximumTimeBound(context, category),
                    getReminderTitles(category),
                    getReminderDescriptions(category),
                    getReminderQuestions(category)
                    )
            );

        }

        return formats;
    }

    /**
     * Rewrites the title, description and reminder text ids of the given formats in place from
     * each format's stored category. Time sets, bounds and add status are left untouched, and the
     * same list is returned.
     */
    public List<RoutineFormat> updateFormatsResIds(List<RoutineFormat> formats) {
        for (RoutineFormat format: formats) {
            int category = format.getCategory();

            // routineTitles and formatDescriptionIds run in generateFormats' list order, so the
            // texts are taken from the position whose format has this category; a category that
            // no position has keeps its own number as the position.
            int position = category;
            // Scans every position rather than stopping at the first hit, so the last match wins.
            // With the current mapping, each category from 0 to 12 matches exactly one position.
            for (int i = 0; i < routineTitles.length; i++) {
                if (getFormatCategory(i) == category) position = i;
            }
            format.setTitleResId(routineTitles[position]);
            format.setDescResId(formatDescriptionIds[position]);

            // Fresh maps replace the old ones, so the reminder keys follow the current helpers.
            format.setReminderTitles(getReminderTitles(category));
            format.setReminderDescriptions(getReminderDescriptions(category));
            format.setReminderQuestions(getReminderQuestions(category));
        }
        // Returns the list it was given; the formats were changed in place.
        return formats;
    }

    /**
     * Sets one title, description and question id per routine, choosing a single reminder key from
     * its category's title map. Each routine is changed in place, and the same list is returned.
     */
    public List<Routine> updateRoutinesResIds(List<Routine> routines) {
        for (Routine routine: routines) {
            int category = routine.getCategory();

            // SparseIntArray keeps its keys sorted, so index 0 is the smallest key: 90 for
            // single-reminder categories and 471 for category 12. Category 13 takes index 1
            // instead; its keys are 471 and 787, so reminderId is 787.
            int reminderId = getReminderTitles(category).keyAt(category != 13 ? 0 : 1);

            // All three lookups use the same key, which is why the helpers must share keys.
            // Categories 0, 1 and 2 map key 90 to 0 in the question map, so their routines get
            // question id 0.
            routine.setTitleResId(getReminderTitles(category).get(reminderId));
            routine.setDescResId(getReminderDescriptions(category).get(reminderId));
            routine.setQuestionResId(getReminderQuestions(category).get(reminderId));

        }
        return routines;
    }

    /**
     * Routines
     */
    private SparseArray<String> getDefaultTimeSet(Context c, int category) {
        // Maps each reminder key of the category to its default time string from resources.
        // Categories 3, 5, 9, 10, 11 and any unlisted number return an empty map.
        Resources res = c.getResources();
        SparseArray<String> timeSets = new SparseArray<>();

        //TODO: here is time pickers default values
        switch (category) {
            case 0: {
                //Track sleep
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_sleep)
                );
                break;
            }
            case 1: {
                //Rate your sleep at night
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_rate_night)
                );
                break;
            }
            case 2: {
                //Rate your day
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_rate_day)
                );
                break;
            }
            case 3: {
                //Excessive sleep
                //No data today
                break;
            }
            case 4: {
                //Daily caffeine intake
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_coffee)
                );
                break;
            }
            case 5: {
                //Screen time before bed
                //No data today
                break;
            }
            case 6: {
                //Activity monitoring
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_activity)
                );
                break;
            }
            case 7: {
                //Daylight monitoring
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_daylight)
                );
                break;
            }
            case 8: {
                //Track relax/meditation/nap
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_relax)
                );
                break;
            }
            // These categories have no reminders, so the map stays empty; getFormatAddStatus
            // returns false for them.
            case 9:
            case 10:
            case 11: {
                break;
            }
            // Two reminders share one format: key 471 takes the wake-up string and key 787 the
            // bedtime string. Categories 12 and 13 use identical keys and strings.
            case 12: {
                //Fixed wake up time
                timeSets.put(
                        471,
                        res.getString(R.string.def_time_wake_up)
                );
                timeSets.put(
                        787,
                        res.getString(R.string.def_time_bedtime)
                );
                break;
            }
            case 13: {
                //Regular sleep times
                timeSets.put(
                        471,
                        res.getString(R.string.def_time_wake_up)
                );
                timeSets.put(
                        787,
                        res.getString(R.string.def_time_bedtime)
                );
                break;
            }
            default:
                break;
        }

        return timeSets;
    }

    /**
     * Lower bound per reminder key, with the same keys and empty cases as getDefaultTimeSet, taken
     * from the matching _min strings.
     */
    private SparseArray<String> getMinimumTimeBound(Context c, int category) {
        Resources res = c.getResources();
        SparseArray<String> timeSets = new SparseArray<>();

        switch (category) {
            case 0: {
                //Track sleep
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_sleep_min)
                );
                break;
            }
            case 1: {
                //Rate your sleep at night
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_rate_night_min)
                );
                break;
            }
            case 2: {
                //Rate your day
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_rate_day_min)
                );
                break;
            }
            case 3: {
                //Excessive sleep
                //No data today
                break;
            }
            case 4: {
                //Daily caffeine intake
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_coffee_min)
                );
                break;
            }
            case 5: {
                //Screen time before bed
                //No data today
                break;
            }
            case 6: {
                //Activity monitoring
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_activity_min)
                );
                break;
            }
            case 7: {
                //Daylight monitoring
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_daylight_min)
                );
                break;
            }
            case 8: {
                //Track relax/meditation/nap
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_relax_min)
                );
                break;
            }
            case 9:
            case 10:
            case 11: {
                break;
            }
            case 12: {
                //Fixed wake up time
                timeSets.put(
                        471,
                        res.getString(R.string.def_time_wake_up_min)
                );
                timeSets.put(
                        787,
                        res.getString(R.string.def_time_bedtime_min)
                );
                break;
            }
            case 13: {
                //Regular sleep times
                timeSets.put(
                        471,
                        res.getString(R.string.def_time_wake_up_min)
                );
                timeSets.put(
                        787,
                        res.getString(R.string.def_time_bedtime_min)
                );
                break;
            }
            default:
                break;
        }

        return timeSets;
    }

    /**
     * Upper bound per reminder key, built like getMinimumTimeBound but from the _max strings. For
     * any category, the three time maps therefore hold the same keys.
     */
    private SparseArray<String> getMaximumTimeBound(Context c, int category) {
        Resources res = c.getResources();
        SparseArray<String> timeSets = new SparseArray<>();

        switch (category) {
            case 0: {
                //Track sleep
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_sleep_max)
                );
                break;
            }
            case 1: {
                //Rate your sleep at night
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_rate_night_max)
                );
                break;
            }
            case 2: {
                //Rate your day
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_rate_day_max)
                );
                break;
            }
            case 3: {
                //Excessive sleep
                //No data today
                break;
            }
            case 4: {
                //Daily caffeine intake
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_coffee_max)
                );
                break;
            }
            case 5: {
                //Screen time before bed
                //No data today
                break;
            }
            case 6: {
                //Activity monitoring
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_activity_max)
                );
                break;
            }
            case 7: {
                //Daylight monitoring
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_daylight_max)
                );
                break;
            }
            case 8: {
                //Track relax/meditation/nap
                timeSets.put(
                        90,
                        res.getString(R.string.def_time_relax_max)
                );
                break;
            }
            case 9:
            case 10:
            case 11: {
                break;
            }
            case 12: {
                //Fixed wake up time
                timeSets.put(
                        471,
                        res.getString(R.string.def_time_wake_up_max)
                );
                timeSets.put(
                        787,
                        res.getString(R.string.def_time_bedtime_max)
                );
                break;
            }
            case 13: {
                //Regular sleep times
                timeSets.put(
                        471,
                        res.getString(R.string.def_time_wake_up_max)
                );
                timeSets.put(
                        787,
                        res.getString(R.string.def_time_bedtime_max)
                );
                break;
            }
            default:
                break;
        }

        return timeSets;
    }

    /**
     * True exactly for the categories that have reminder keys in the time and title maps (0, 1, 2,
     * 4, 6, 7, 8, 12, 13). False for the rest and for any other number, such as -1.
     */
    private boolean getFormatAddStatus(int category) {
        switch (category) {
            case 0: return true;
            case 1: return true;
            case 2: return true;
            case 3: return false;
            case 4: return true;
            case 5: return false;
            case 6: return true;
            case 7: return true;
            case 8: return true;
            case 9: return false;
            case 10: return false;
            case 11: return false;
            case 12: return true;
            case 13: return true;
            default: return false;
        }
    }

    /**
     * Turns a list position into a category. Positions 0 to 2 stay the same, 3 becomes 12, and 4
     * to 12 shift down by one to 3 to 11. Any other index, such as 13, is returned unchanged.
     */
    private int getFormatCategory(int index) {
        switch (index) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 12;
            case 4: return 3;
            case 5: return 4;
            case 6: return 5;
            case 7: return 6;
            case 8: return 7;
            case 9: return 8;
            case 10: return 9;
            case 11: return 10;
            case 12: return 11;
            default:
                return index;
        }
    }

    /**
     * Title id per reminder key. For categories with no reminder the map is left empty, unlike the
     * description and question maps, which get key 90 with id 0.
     */
    private SparseIntArray getReminderTitles(int category) {
        SparseIntArray titles = new SparseIntArray();

        switch (category) {
            case 0: {
                //Track sleep
                titles.put(90, R.string.reminder_title_sleep_time);
                break;
            }
            case 1: {
                //Rate your sleep at night
                titles.put(90, R.string.reminder_title_sleep_rating);
                break;
            }
            case 2: {
                //Rate your day
                titles.put(90, R.string.reminder_title_day_rating);
                break;
            }
            case 3: {
                //Excessive sleep
                //No data today
                break;
            }
            case 4: {
                //Daily caffeine intake
                titles.put(90, R.string.reminder_title_caffeine);
                break;
            }
            case 5: {
                //Screen time before bed
                //No data today
                break;
            }
            case 6: {
                //Activity monitoring
                titles.put(90, R.string.reminder_title_activity);
                break;
            }
            case 7: {
                //Daylight monitoring
                titles.put(90, R.string.reminder_title_daylight);
                break;
            }
            case 8: {
                //Track relax/meditation/nap
                titles.put(90, R.string.reminder_title_relax);
                break;
            }
            case 9:
            case 10:
            case 11:
                break;
            case 12: {
                //Fixed wake up time
                titles.put(471, R.string.reminder_title_reg_wake_up);
                titles.put(787, R.string.reminder_title_reg_bedtime);
                break;
            }
            case 13: {
                //Regular sleep times
                titles.put(471, R.string.reminder_title_reg_wake_up);
                titles.put(787, R.string.reminder_title_reg_bedtime);
                break;
            }
            default:
                break;
        }

        return titles;
    }

    /**
     * Uses a chain of comparisons instead of a switch but the same keys as the titles. Every
     * category not named falls into the last branch.
     */
    private SparseIntArray getReminderDescriptions(int category) {
        SparseIntArray descriptions = new SparseIntArray();

        if (category == 0) {
            //Track sleep
            descriptions.put(90, R.string.fill_sleep_time_card_desc);
        } else if (category == 1) {
            //Rate your sleep at night
            descriptions.put(90, R.string.rate_sleep_card_desc);
        } else if (category == 2) {
            //Rate your day
            descriptions.put(90, R.string.rate_day_card_desc);
        } else if (category == 12) {
            //Fixed wake up time
            descriptions.put(471, R.string.wake_up_card_desc);
            descriptions.put(787, R.string.bedtime_card_desc);
        } else if (category == 13) {
            //Regular sleep times
            descriptions.put(471, R.string.wake_up_card_desc);
            descriptions.put(787, R.string.bedtime_card_desc);
        } else if (category == 4) {
            //Daily caffeine intake
            descriptions.put(90, R.string.caffeine_card_desc);
        } else if (category == 6) {
            //Activity monitoring
            descriptions.put(90, R.string.activity_card_desc);
        } else if (category == 7) {
            //Daylight monitoring
            descriptions.put(90, R.string.daylight_card_desc);
        } else if (category == 8) {
            //Track relax/meditation/nap
            descriptions.put(90, R.string.relax_card_desc);
        } else {
            // A placeholder with id 0 keeps key 90 present for categories 3, 5, 9, 10, 11 and any
            // other number.
            descriptions.put(90, 0);
        }

        return descriptions;
    }

    /**
     * Only categories 4, 6, 7, 8, 12 and 13 get questions. Every other category, including 0, 1
     * and 2, gets key 90 with id 0 through the default branch.
     */
    private SparseIntArray getReminderQuestions(int category) {
        SparseIntArray questions = new SparseIntArray();

        switch (category) {
            case 4: {
                //Daily caffeine intake
                questions.put(90, R.string.question_caffeine);
                break;
            }
            case 6: {
                //Activity monitoring
                questions.put(90, R.string.question_activity);
                break;
            }
            case 7: {
                //Daylight monitoring
                questions.put(90, R.string.question_daylight);
                break;
            }
            case 8: {
                //Track relax/meditation/nap
                questions.put(90, R.string.question_relax);
                break;
            }
            case 12: {
                //Fixed wake up time
                questions.put(471, R.string.question_wake_up);
                questions.put(787, R.string.question_bedtime);
                break;
            }
            case 13: {
                //Regular sleep times
                questions.put(471, R.string.question_wake_up);
                questions.put(787, R.string.question_bedtime);
                break;
            }
            default:
                questions.put(90, 0);
                break;
        }

        return questions;
    }


    /**
     * Library
     */
    public List<LibraryData> generateKnowledgeData(Context context) {
        // Builds the 11 top-level library items in libTitleIds order. Each has group id 0 and type
        // 0; sub items use type 1 and toolkit items type 2.
        List<LibraryData> items = new ArrayList<>();

        // subItemColors, knowledgeThumbnails, libDescIds and programCodes must all have at least
        // libTitleIds.length entries, since they are read at i.
        for (int i = 0; i < libTitleIds.length; i++) {
            // Resources.getColor(int) resolves the colour resource to an ARGB int, so the item
            // stores the resolved colour, not the resource id.
            int subItemColor = context.getResources().getColor(subItemColors[i]);

            // Positions 0 and 1 become video items with a video link resource; the rest are text
            // items with link 0. Positions 2 and 4 link to routine categories 12 and 6, and every
            // other position to -1.
            items.add(new LibraryData(0, libTitleIds[i], libDescIds[i],
                    0, getKnowledgeContentType(i), false, 0L, 0L,
                    knowledgeThumbnails[i],
                    getKnowledgeContentLink(i),
                    subItemColor,
                    programCodes[i],
                    getRoutineCategoryForLibrary(i)));
        }

        return items;
    }

    /**
     * Flattens every section's rows into one list of sub items, section by section; with the
     * current row lengths that is 49 items.
     */
    public List<LibraryData> generateSubKnowledgeData(Context context) {
        List<LibraryData> items = new ArrayList<>();
        // figure advances together with i, so groupId is always i + 1. Sub items of section 0
        // carry group 1, distinct from the 0 that top-level items carry.
        int figure = 0;

        for (int i = 0; i < libSubTitleIds.length; figure++, i++) {
            int groupId = figure + 1;
            int[] descriptions = libSubDescIds[i];
            int subItemColor = context.getResources().getColor(subItemColors[i]);

            // The inner bound comes from libSubDescIds. The libSubTitleIds and programCodesSub
            // rows must be at least as long, and they are, with rows of 3, 3, 6, 7, 5, 4, 3, 4, 5,
            // 3 and 6 items.
            for (int j = 0; j < descriptions.length; j++) {
                // Every sub item is text with link 0 and type 1. It takes its section's thumbnail
                // and colour and the [i][j] program code; e.g. section 3, item 5 gets code 45 and
                // routine category 3.
                items.add(new LibraryData(groupId, libSubTitleIds[i][j], libSubDescIds[i][j],
                        1, "text",
                        false, 0L, 0L, knowledgeThumbnails[i], 0,
                        subItemColor, programCodesSub[i][j],
                        getRoutineCategoryForLibrarySub(i, j)));
            }
        }

        return items;
    }

    /**
     * Only positions 2 and 4 link to a routine, to categories 12 and 6.
     */
    private int getRoutineCategoryForLibrary(int subCategory) {
        switch (subCategory) {
            case 2: return 12;
            case 4: return 6;
        }
        return -1; //this item's linked with no routine
    }

    /**
     * Looks up the routine category for sub item [category][subCategory]; the first parameter is a
     * section position, not a routine category. Eight pairs link to categories 0, 1, 3, 4, 5, 8, 7
     * and 10, and every other pair gives -1.
     */
    private int getRoutineCategoryForLibrarySub(int category, int subCategory) {
        if (category == 0 && subCategory == 1) return 0;
        if (category == 0 && subCategory == 2) return 1;
        if (category == 3 && subCategory == 5) return 3;
        if (category == 3 && subCategory == 0) return 4;
        if (category == 3 && subCategory == 2) return 5;
        if (category == 3 && subCategory == 6) return 8;
        if (category == 4 && subCategory == 2) return 7;

        if (category == 8 && subCategory == 2) return 10;
        return -1; //this item's linked with no routine
    }

    /**
     * Builds the 8 toolkit items in kitTitleIds order with group 0 and type 2. Positions 2, 3, 5
     * and 7 are audio items with an audio link; the rest are text items with link 0.
     */
    public List<LibraryData> generateToolkitData(Context context) {
        List<LibraryData> items = new ArrayList<>();

        for (int i = 0; i < kitTitleIds.length; i++) {
            // Indexes the library colour table with the toolkit position, so only its first eight
            // entries are used here.
            int subItemColor = context.getResources().getColor(subItemColors[i]);

            items.add(new LibraryData(0, kitTitleIds[i], kitDescIds[i], 2,
                    getToolkitContentType(i), false, 0L, 0L, toolkitThumbnails[i],
                    getToolkitContentLink(i),
                    subItemColor, programCodesToolkit[i], getRoutineCategoryForToolkit(i))
            );
        }

        return items;
    }

    /**
     * Toolkit position 1 links to routine category 11 and position 4 to category 9; every other
     * position gives -1.
     */
    private int getRoutineCategoryForToolkit(int index) {
        switch (index) {
            case 1: return 11;
            case 4: return 9;
        }
        return -1; //No routine linked
    }

    /**
     * Forms chart data
     */
    private List<SleepTimeData> genFourWeeksSleepTimeData() {
        // Produces 28 random sleep records, newest first. The first is stamped with the current
        // time, and each later one is one calendar day earlier.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        List<SleepTimeData> items = new ArrayList<>();
        int dayProgress = 1;
        int daysTotal = 28; // a month timelapse

        // The bound is inclusive, so dayProgress runs from 1 to 28 and yields 28 entries.
        while (dayProgress <= daysTotal) {
            // data holds lightOut, asleep, awake and lightOn in that order; the values are drawn
            // afresh for each entry and do not depend on its date.
            long[] data = getSleepTime();
            // dayProgress is 1 for today and 28 for the oldest entry, and getProgressingColor
            // turns it into a colour that shifts gradually across the four weeks.
            items.add(new SleepTimeData(calendar.getTimeInMillis(), data[0], data[1], data[2], data[3],
                    getProgressingColor(dayProgress)));
            // Adding -1 to Calendar.DATE moves back one calendar day and keeps the time of day.
            calendar.add(Calendar.DATE, -1);
            dayProgress++;
        }

        return items;
    }

    /**
     * Blends linearly between two packed RGB ints: index = 1 - dayProgress / 28, and each channel
     * becomes c1 + round((c2 - c1) * index). dayProgress 28 gives index 0 and exactly color1.
     * dayProgress 14 gives 0.5, so a channel that is 0 in color1 and 100 in color2 ends at 50.
     */
    private int getProgressingColor(int dayProgress) {
        int daysTotal = 28; // a month timelapse
        // Example: dayProgress 7 gives 1 - 7/28 = 0.75, three quarters of the way from color1
        // toward color2. For inputs 1 to 28, index stays in [0, 1).
        float index = 1f - ((float) dayProgress / (float) daysTotal);

        // Two fixed colours as packed ints, read only through Color's channel getters.
        int color1 = 5423;
        int color2 = 6594272;

        // Only the red, green and blue bytes are read; any alpha bits are ignored, and Color.rgb
        // returns a fully opaque colour.
        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);

        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);

        int redDiff = red2 - red1;
        int greenDiff = green2 - green1;
        int blueDiff = blue2 - blue1;

        // Differences may be negative. Because index is below 1, each scaled difference is no
        // larger than the full one, so every channel stays between the two source values and
        // Color.rgb gets 0 to 255.
        redDiff = Math.round(redDiff * index);
        greenDiff = Math.round(greenDiff * index);
        blueDiff = Math.round(blueDiff * index);

        red1 += redDiff;
        green1 += greenDiff;
        blue1 += blueDiff;

        return Color.rgb(red1, green1, blue1);
    }

    /**
     * Returns four ascending timestamps for one night: lights out, falling asleep, waking and
     * lights on. Each is offset from the previous one by a non-negative random duration.
     */
    private long[] getSleepTime() {
        // Base value from TimeUtil for the fixed string; lightOut is a signed offset from it, and
        // the later times build on lightOut.
        long defaultLight = TimeUtil.getTimeMillis("22:00");

        // generate 4 timings for the chart

        /*
         * Gaussian random factors
         */
        double lightOutStdev = new Random().nextGaussian() * 0.3;
        double asleepStdev = new Random().nextGaussian() * 0.5;
        // awakeStdev is 0.7 minus a standard Gaussian draw, so it centres on 0.7 with standard
        // deviation 1. The other three factors are scaled Gaussians centred on 0.
        double awakeStdev = 1.0 - (new Random().nextGaussian() + 0.3);
        double lightOnStdev = new Random().nextGaussian() * 0.5;

        /*
         * Adjustment values, scaled by hours in millis
         */
        long lightOutMillis = (long) (lightOutStdev * (2 /*hours*/ * 60 * 60 * 1000L));
        // lightOut moves by 0.3 × 2 h = 36 min per standard deviation and may go either way; the
        // next three offsets are used as absolute values.
        long asleepMillis = (long) ((2 /*hours*/ * 60 * 60 * 1000L) * asleepStdev);
        // If every Gaussian draw were zero, the sleep span would be 0.7 × 8 h = 5.6 h = 20,160,000
        // ms and the other offsets 0. The (long) casts truncate toward zero.
        long awakeMillis = (long) ((8 /*hours*/ * 60 * 60 * 1000L) * awakeStdev);
        long lightOnMillis = (long) ((1 /*hour*/ * 60 * 60 * 1000L) * lightOnStdev);

        long lightOut = defaultLight + lightOutMillis;
        // Math.abs keeps each step non-negative, so lightOut <= asleep <= awake <= lightOn holds
        // for every draw. A negative awakeStdev still lengthens the night instead of reversing it.
        long asleep = lightOut + Math.abs(asleepMillis);
        long awake = asleep + Math.abs(awakeMillis);
        long lightOn = awake + Math.abs(lightOnMillis);

        return new long[] {
                lightOut, asleep, awake, lightOn
        };
    }

    /*
     * Models construction helpers
     */
    private int getKnowledgeContentLink(int subCategory) {
        // Link resource for top-level library positions: 0 and 1 get the video URL ids, and every
        // other position gets 0.
        switch (subCategory) {
            case 0: return R.string.video_url_2;
            case 1: return R.string.video_url_3;
            default: return 0;
        }
    }

    /**
     * Names the same two positions as getKnowledgeContentLink, so each item typed video has a link
     * and each text item has 0.
     */
    private String getKnowledgeContentType(int subCategory) {
        switch (subCategory) {
            case 0:
            case 1:
                return "video";
            default:
                return "text";
        }
    }

    private int getToolkitContentLink(int subCategory) {
        // Audio link ids for toolkit positions 2, 3, 5 and 7, numbered 1 to 4 in that order; other
        // positions get 0.
        switch (subCategory) {
            case 2: return R.string.audio_url_1;
            case 3: return R.string.audio_url_2;
            case 5: return R.string.audio_url_3;
            case 7: return R.string.audio_url_4;
            default: return 0;
        }
    }

    /**
     * Lists the same four positions as getToolkitContentLink, so every audio item has a link and
     * every text item has link 0.
     */
    private String getToolkitContentType(int subCategory) {
        switch (subCategory) {
            case 2:
            case 3:
            case 5:
            case 7:
                return "audio";
            default:
                return "text";
        }
    }
}
