/*
 * Room entity for one program entry, holding its codes, start time, day gap, category, completion
 * flag and day.
 */
package com.dradetro.android.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "smart_coach_program")
data class SmartCoachProgram(
    var actionType: Int,
    var programCode: Int,
    var timeCode: Int,
    var startDate: Long,
    var daysGap: Int,
    var routineCategory: Int,
    var completionStatus: Boolean,
    var smartCoachDay: Int
){
    /**
     * Left at 0 so Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

}
