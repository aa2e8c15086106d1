/*
 * Holds one timestamped daytime entry: a rating with a colour, completion and recorded/active
 * flags, and an id. Three constructors create a fully recorded entry, a placeholder holding only a
 * timestamp and a recorded flag, or a field-by-field copy. Equality and hashing use only the id.
 * isToday is transient runtime state that the copy constructor does not carry over.
 */
package com.dradetro.android.models;

public class DaytimeData {
    private static final String TAG = "DaytimeData";
    private int id;
    private float rating;
    private int ratingColor;
    private boolean isCompleted;
    private long dateTimeInMillis;
    /**
     * transient, so Java serialization and serializers that honour that modifier skip it; it
     * starts false and copies start false again.
     */
    private transient boolean isToday = false;
    private boolean isActive;
    private boolean isRecorded;

    public DaytimeData() {
    }

    /**
     * A rated entry is always marked recorded and active; its id stays 0 until setId is called.
     */
    public DaytimeData(long dateTimeInMillis, float rating, int ratingColor, boolean isCompleted) {
        this.dateTimeInMillis = dateTimeInMillis;
        this.rating = rating;
        this.ratingColor = ratingColor;
        this.isRecorded = true;
        this.isActive = true;
        this.isCompleted = isCompleted;
    }

    /**
     * Placeholder entry: ratingColor is -1 rather than 0, while rating, isActive and isCompleted
     * keep their defaults (0, false, false).
     */
    public DaytimeData(long dateTimeInMillis, boolean isRecorded) {
        this.dateTimeInMillis = dateTimeInMillis;
        this.ratingColor = -1;
        this.isRecorded = isRecorded;
    }

    /**
     * Copies every persisted field including id, but not isToday.
     */
    public DaytimeData(DaytimeData daytimeData) {
        this.id = daytimeData.getId();
        this.dateTimeInMillis = daytimeData.getDateTimeInMillis();
        this.rating = daytimeData.getRating();
        this.ratingColor = daytimeData.getRatingColor();
        this.isRecorded = daytimeData.isRecorded();
        this.isActive = daytimeData.isActive();
        this.isCompleted = daytimeData.isCompleted();
    }

    /**
     * Only ids are compared, so two entries with different dates but the same id are equal, and
     * all entries never given an id share 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DaytimeData)) return false;
        else return (((DaytimeData)obj).getId() == this.getId());
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashing consistent with equals.
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getRatingColor() {
        return ratingColor;
    }

    public void setRatingColor(int ratingColor) {
        this.ratingColor = ratingColor;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public long getDateTimeInMillis() {
        return dateTimeInMillis;
    }

    public void setDateTimeInMillis(long dateTimeInMillis) {
        this.dateTimeInMillis = dateTimeInMillis;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isRecorded() {
        return isRecorded;
    }

    public void setRecorded(boolean recorded) {
        this.isRecorded = recorded;
    }
}
