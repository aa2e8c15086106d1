/*
 * Describes a kind of routine rather than one scheduled instance: title and description resource
 * ids, a category, and a canAdd flag. It also holds six int-keyed collections: default, minimum
 * and maximum reminder times as strings, and int values for reminder titles, descriptions and
 * questions. The code does not link these collections to each other or check their keys, so
 * filling them consistently is the caller's job. equals and hashCode are not overridden, so two
 * formats are equal only if they are the same object. The copy constructor shares all six
 * collections with its source.
 */
package com.dradetro.android.models;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class RoutineFormat {


    /**
     * Not set by either value constructor; stays 0 unless setId or the copy constructor assigns
     * it.
     */
    private int id;
    private int titleResId;
    private int descResId;
    private int category;

    private boolean canAdd;
    /**
     * Times are kept as strings and never parsed here; SparseArray.get returns null for a key that
     * is not present.
     */
    private SparseArray<String> defReminderTime;
    private SparseArray<String> minReminderTime;
    private SparseArray<String> maxReminderTime;
    /**
     * SparseIntArray.get returns 0 for a key that is not present, so a missing entry reads as 0
     * rather than as an error.
     */
    private SparseIntArray reminderTitles;
    private SparseIntArray reminderDescriptions;
    private SparseIntArray reminderQuestions;

    public RoutineFormat() {
    }

    /**
     * Every collection is stored by reference, and id is left at 0.
     */
    public RoutineFormat(int titleResId, int descResId, int category, boolean canAdd,
                         SparseArray<String> defReminderTime, SparseArray<String> minReminderTime,
                         SparseArray<String> maxReminderTime, SparseIntArray reminderTitles,
                         SparseIntArray reminderDescriptions, SparseIntArray reminderQuestions) {
        this.titleResId = titleResId;
        this.descResId = descResId;
        this.category = category;
        this.canAdd = canAdd;
        this.defReminderTime = defReminderTime;
        this.minReminderTime = minReminderTime;
        this.maxReminderTime = maxReminderTime;
        this.reminderTitles = reminderTitles;
        this.reminderDescriptions = reminderDescriptions;
        this.reminderQuestions = reminderQuestions;
    }

    /**
     * Copies the scalar fields and the id, but the six collections are shared with the source, so
     * a put on one format's collection is seen by the other.
     */
    public RoutineFormat(RoutineFormat routineFormat) {
        this.id = routineFormat.getId();
        this.titleResId = routineFormat.getTitleResId();
        this.descResId = routineFormat.getDescResId();
        this.category = routineFormat.getCategory();
        this.canAdd = routineFormat.isCanAdd();
        this.defReminderTime = routineFormat.getDefReminderTime();
        this.minReminderTime = routineFormat.getMinReminderTime();
        this.maxReminderTime = routineFormat.getMaxReminderTime();
        this.reminderTitles = routineFormat.getReminderTitles();
        this.reminderDescriptions = routineFormat.getReminderDescriptions();
        this.reminderQuestions = routineFormat.getReminderQuestions();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getDescResId() {
        return descResId;
    }

    public void setDescResId(int descResId) {
        this.descResId = descResId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public SparseArray<String> getDefReminderTime() {
        return defReminderTime;
    }

    public void setDefReminderTime(SparseArray<String> defReminderTime) {
        this.defReminderTime = defReminderTime;
    }

    public SparseArray<String> getMinReminderTime() {
        return minReminderTime;
    }

    public void setMinReminderTime(SparseArray<String> minReminderTime) {
        this.minReminderTime = minReminderTime;
    }

    public SparseArray<String> getMaxReminderTime() {
        return maxReminderTime;
    }

    public void setMaxReminderTime(SparseArray<String> maxReminderTime) {
        this.maxReminderTime = maxReminderTime;
    }

    public SparseIntArray getReminderTitles() {
        return reminderTitles;
    }

    public void setReminderTitles(SparseIntArray reminderTitles) {
        this.reminderTitles = reminderTitles;
    }

    public SparseIntArray getReminderDescriptions() {
        return reminderDescriptions;
    }

    public void setReminderDescriptions(SparseIntArray reminderDescriptions) {
        this.reminderDescriptions = reminderDescriptions;
    }

    public SparseIntArray getReminderQuestions() {
        return reminderQuestions;
    }

    public void setReminderQuestions(SparseIntArray reminderQuestions) {
        this.reminderQuestions = reminderQuestions;
    }
}
