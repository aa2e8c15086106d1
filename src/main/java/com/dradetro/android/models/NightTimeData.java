/*
 * Holds one timestamped night-time entry: a rating with a colour, recorded/active flags, int-keyed
 * notes, and optional medication name, dosage and fraction strings. As with the daytime model,
 * constructors build a rated entry, a placeholder holding only a timestamp and a recorded flag, or
 * a copy. Equality and hashing use only the id. The copy constructor shares the notes collection
 * with its source, so changes to one entry's notes show through the other.
 */
package com.dradetro.android.models;

import android.util.SparseArray;

public class NightTimeData {
    private static final String TAG = "NightTimeData";
    private int id;
    private float rating;
    private int ratingColor;
    private boolean hasNotes;
    private long dateTimeInMillis;
    /**
     * transient runtime flag; it starts false and the copy constructor does not copy it.
     */
    private transient boolean isToday = false;
    private boolean isActive;
    private boolean isRecorded;
    /**
     * The int-keyed notes; hasNotes is stored separately and is not derived from this array, so
     * callers must keep the two consistent.
     */
    private SparseArray<String> notes;
    /**
     * Medication is off by default, and the three medication strings stay null until their setters
     * are called; no constructor except the copy constructor sets them.
     */
    private boolean hasMedication = false;
    private String medication, medicationDosage, medicationFraction;

    public NightTimeData() {
    }

    /**
     * A rated entry is always marked recorded and active; the notes array is stored by reference,
     * not copied.
     */
    public NightTimeData(long dateTimeInMillis, float rating, int ratingColor, boolean hasNotes, SparseArray<String> notes) {
        this.dateTimeInMillis = dateTimeInMillis;
        this.rating = rating;
        this.ratingColor = ratingColor;
        this.isRecorded = true;
        this.isActive = true;
        this.hasNotes = hasNotes;
        this.notes = notes;
    }

    /**
     * Placeholder entry: ratingColor is -1 rather than 0, with rating 0 and isActive false; notes
     * stay null.
     */
    public NightTimeData(long dateTimeInMillis, boolean isRecorded) {
        this.dateTimeInMillis = dateTimeInMillis;
        this.ratingColor = -1;
        this.isRecorded = isRecorded;
    }

    /**
     * The notes reference is shared with the source, while the strings are immutable and safe to
     * share; id is copied and isToday is not.
     */
    public NightTimeData(NightTimeData nightTimeData) {
        this.id = nightTimeData.getId();
        this.dateTimeInMillis = nightTimeData.getDateTimeInMillis();
        this.rating = nightTimeData.getRating();
        this.ratingColor = nightTimeData.getRatingColor();
        this.isRecorded = nightTimeData.isRecorded();
        this.isActive = nightTimeData.isActive();
        this.hasNotes = nightTimeData.isHasNotes();
        this.notes = nightTimeData.getNotes();
        this.hasMedication = nightTimeData.isHasMedication();
        this.medication = nightTimeData.getMedication();
        this.medicationDosage = nightTimeData.getMedicationDosage();
        this.medicationFraction = nightTimeData.getMedicationFraction();
    }

    /**
     * Only ids are compared, so entries with the same id are equal regardless of their date,
     * rating or notes.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NightTimeData)) return false;
        else return (((NightTimeData)obj).getId() == this.getId());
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

    public boolean isHasNotes() {
        return hasNotes;
    }

    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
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

    public SparseArray<String> getNotes() {
        return notes;
    }

    public void setNotes(SparseArray<String> notes) {
        this.notes = notes;
    }

    public boolean isHasMedication() {
        return hasMedication;
    }

    public void setHasMedication(boolean hasMedication) {
        this.hasMedication = hasMedication;
    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getMedicationDosage() {
        return medicationDosage;
    }

    public void setMedicationDosage(String medicationDosage) {
        this.medicationDosage = medicationDosage;
    }

    public String getMedicationFraction() {
        return medicationFraction;
    }

    public void setMedicationFraction(String medicationFraction) {
        this.medicationFraction = medicationFraction;
    }
}
