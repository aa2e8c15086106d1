/*
 * Carries seven integer scores that Gson writes under the keys answer1 to answer7, with testScoreN
 * paired with answerN. The constructor unpacks them from an array by index, and the setters let
 * single scores be replaced afterwards. No value is range-checked, so whatever ints are passed are
 * sent as they are.
 */
package com.dradetro.android.backend.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsiAnswerRequest {

    @Expose
    @SerializedName("answer1")
    private int testScore1;
    @Expose
    @SerializedName("answer2")
    private int testScore2;
    @Expose
    @SerializedName("answer3")
    private int testScore3;
    @Expose
    @SerializedName("answer4")
    private int testScore4;
    @Expose
    @SerializedName("answer5")
    private int testScore5;
    @Expose
    @SerializedName("answer6")
    private int testScore6;
    @Expose
    @SerializedName("answer7")
    private int testScore7;

    /**
     * Reads only indexes 0 to 6. An array shorter than seven throws
     * ArrayIndexOutOfBoundsException, a null one throws NullPointerException, and entries past
     * index 6 are ignored, so for {3, 1, 0, 2, 4, 1, 2, 9} the 9 is never sent.
     */
    public IsiAnswerRequest(int[] scoreResults) {
        this.testScore1 = scoreResults[0];
        this.testScore2 = scoreResults[1];
        this.testScore3 = scoreResults[2];
        this.testScore4 = scoreResults[3];
        this.testScore5 = scoreResults[4];
        this.testScore6 = scoreResults[5];
        this.testScore7 = scoreResults[6];
    }

    public int getTestScore1() {
        return testScore1;
    }

    public void setTestScore1(int testScore1) {
        this.testScore1 = testScore1;
    }

    public int getTestScore2() {
        return testScore2;
    }

    public void setTestScore2(int testScore2) {
        this.testScore2 = testScore2;
    }

    public int getTestScore3() {
        return testScore3;
    }

    public void setTestScore3(int testScore3) {
        this.testScore3 = testScore3;
    }

    public int getTestScore4() {
        return testScore4;
    }

    public void setTestScore4(int testScore4) {
        this.testScore4 = testScore4;
    }

    public int getTestScore5() {
        return testScore5;
    }

    public void setTestScore5(int testScore5) {
        this.testScore5 = testScore5;
    }

    public int getTestScore6() {
        return testScore6;
    }

    public void setTestScore6(int testScore6) {
        this.testScore6 = testScore6;
    }

    public int getTestScore7() {
        return testScore7;
    }

    public void setTestScore7(int testScore7) {
        this.testScore7 = testScore7;
    }
}
