/*
 * Holds anamnesis answers as Gson-mapped fields whose @SerializedName values set the snake_case
 * JSON keys: six are single strings and two are string arrays. The constructor builds an instance
 * in one step, and setters can adjust it before serialization. With Gson's default settings a null
 * field is left out of the JSON. @Expose only matters when the Gson instance is configured to skip
 * fields that lack it.
 */
package com.dradetro.android.backend.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAnamnesisRequest {
    @Expose
    @SerializedName("medication")
    private String medication;

    @Expose
    @SerializedName("occupation")
    private String occupation;

    @Expose
    @SerializedName("problem_duration")
    private String problemDuration;

    @Expose
    @SerializedName("problem_frequency")
    private String problemFrequency;

    @Expose
    @SerializedName("reason")
    private String reason;

    @Expose
    @SerializedName("sleep_situation")
    private String sleepSituation;

    /**
     * Both array fields become JSON arrays of strings, and an empty array is written as [] rather
     * than being left out the way a null one is.
     */
    @Expose
    @SerializedName("problem_characteristic")
    private String[] problemCharacteristic;

    @Expose
    @SerializedName("soughtafter_improvements")
    private String[] soughtAfterImprovements;

    /**
     * Arguments are assigned by position with no checks, so passing the six strings in a different
     * order silently swaps their JSON keys. The two arrays are stored by reference, so later
     * changes made by the caller show up in the request.
     */
    public AddAnamnesisRequest(String medication, String occupation, String problemDuration, String problemFrequency, String reason, String sleepSituation, String[] problemCharacteristic, String[] soughtAfterImprovements) {
        this.medication = medication;
        this.occupation = occupation;
        this.problemDuration = problemDuration;
        this.problemFrequency = problemFrequency;
        this.reason = reason;
        this.sleepSituation = sleepSituation;
        this.problemCharacteristic = problemCharacteristic;
        this.soughtAfterImprovements = soughtAfterImprovements;

    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getProblemDuration() {
        return problemDuration;
    }

    public void setProblemDuration(String problemDuration) {
        this.problemDuration = problemDuration;
    }

    public String getProblemFrequency() {
        return problemFrequency;
    }

    public void setProblemFrequency(String problemFrequency) {
        this.problemFrequency = problemFrequency;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSleepSituation() {
        return sleepSituation;
    }

    public void setSleepSituation(String sleepSituation) {
        this.sleepSituation = sleepSituation;
    }

    /**
     * Returns the stored array itself, so writing into it changes what gets serialized.
     */
    public String[] getProblemCharacteristic() {
        return problemCharacteristic;
    }

    public void setProblemCharacteristic(String[] problemCharacteristic) {
        this.problemCharacteristic = problemCharacteristic;
    }

    public String[] getSoughtAfterImprovements() {
        return soughtAfterImprovements;
    }

    public void setSoughtAfterImprovements(String[] soughtAfterImprovements) {
        this.soughtAfterImprovements = soughtAfterImprovements;
    }
}
