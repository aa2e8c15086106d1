/*
 * Room row for one night's sleep timestamps and rating colour, keyed by an id the caller assigns.
 * The one-argument constructor sets every time to zero and marks the row as empty.
 */
package com.dradetro.android.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity (tableName = "sleep_data")
data class SleepTimeData(
    val issuedTime: Long,
    val bedTime: Long,
    val sleepTime: Long,
    val wakeUpTime: Long,
    val offBedTime: Long,
    var ratingColor: Int
) {
    @PrimaryKey(autoGenerate = false) var id: Int = 0

    @Ignore var streakStatus: Boolean = false
    @Ignore var isEmptyData: Boolean = false

    constructor(issuedTime: Long) : this(issuedTime, 0, 0, 0, 0, 0) {
        isEmptyData = true
    }

    // Computed once at construction and not stored, so bedTime 1000 and offBedTime 5000 give a
    // bedDuration of 4000.
    @Ignore var bedDuration = offBedTime - bedTime
    @Ignore var sleepDuration = wakeUpTime - sleepTime
}
