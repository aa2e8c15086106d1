/*
 * Models one scheduled routine: resource ids for its title, description and question, an issued
 * time, a category, a reminder time with its display text, and completion, alarm, missed and
 * expired flags. Equality uses only the long id, and hashCode folds both halves of that id into an
 * int. setReminderTime is the only member that regenerates the display text, via TimeUtil. The
 * constructors and setTimeText store whatever text they are given. The copy constructor copies
 * every field, including id.
 */
package com.dradetro.android.models;

import com.dradetro.android.utils.TimeUtil;

/**
 * Model class for routine element
 */
public class Routine {

    private static final String TAG = "Routine";

    /**
     * Stays 0 until setId is called, so routines that were never given an id all compare equal.
     */
    private long id;
    /**
     * These three fields hold resource ids that are resolved elsewhere, not the text itself.
     */
    private int titleResId;
    private int descResId;
    private int questionResId;

    private long issuedTime;
    private int category;

    private long reminderTime;
    /**
     * Display text for reminderTime. It is recomputed only by setReminderTime, so a value passed
     * to the constructor or to setTimeText can differ from the stored time.
     */
    private String timeText;
    private boolean isCompleted;
    private boolean isAlarmActive;
    private boolean isRoutineMissed;
    private boolean isRoutineExpired;

    public Routine() {
    }

    /**
     * Stores timeText exactly as given, without calling TimeUtil, so the caller supplies text that
     * matches reminderTime. The id and all status flags except the alarm flag start at 0 or false.
     */
    public Routine(int titleResId, int descResId, long issuedTime, int category, long reminderTime,
                   String timeText, int questionResId, boolean isAlarmActive) {
        this.titleResId = titleResId;
        this.descResId = descResId;
        this.issuedTime = issuedTime;
        this.category = category;
        this.reminderTime = reminderTime;
        this.timeText = timeText;
        this.questionResId = questionResId;
        this.isAlarmActive = isAlarmActive;
    }

    /**
     * Copies all fields including id, so the copy equals its source.
     */
    public Routine(Routine routine) {
        this.id = routine.getId();
        this.titleResId = routine.getTitleResId();
        this.descResId = routine.getDescResId();
        this.issuedTime = routine.getIssuedTime();
        this.category = routine.getCategory();
        this.reminderTime = routine.getReminderTime();
        this.timeText = routine.getTimeText();
        this.questionResId = routine.getQuestionResId();
        this.isAlarmActive = routine.isAlarmActive();
        this.isCompleted = routine.isCompleted();
        this.isRoutineMissed = routine.isRoutineMissed();
        this.isRoutineExpired = routine.isRoutineExpired();
    }

    @Override
    public boolean equals(Object obj) {

        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof Routine)) return false;

        return ((Routine) obj).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same result as Long.hashCode; for example id
        // 0x100000002 gives 0x100000002 ^ 1 = 0x100000003, which casts to 3.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public int getQuestionResId() {
        return questionResId;
    }

    public void setQuestionResId(int questionResId) {
        this.questionResId = questionResId;
    }

    public long getIssuedTime() {
        return issuedTime;
    }

    public void setIssuedTime(long issuedTime) {
        this.issuedTime = issuedTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
        // Regenerates the text from the new time so the two stay in step; a later setTimeText call
        // overrides it.
        setTimeText(TimeUtil.getTimeString(reminderTime));
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isAlarmActive() {
        return isAlarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        isAlarmActive = alarmActive;
    }

    public boolean isRoutineMissed() {
        return isRoutineMissed;
    }

    public void setRoutineMissed(boolean routineMissed) {
        isRoutineMissed = routineMissed;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public boolean isRoutineExpired() {
        return isRoutineExpired;
    }

    public void setRoutineExpired(boolean routineExpired) {
        isRoutineExpired = routineExpired;
    }
}
