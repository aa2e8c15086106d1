/*
 * Reports completion of a smart coach program with its type and schedule id.
 */
package com.dradetro.android.callbacks;

public interface SmartBubbleCallback {

    void onSmartCoachProgramComplete(int smartCoachType, int scheduleId);

}
