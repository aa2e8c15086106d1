/*
 * Room entity storing one result category per program code, with a generated row id.
 */
package com.dradetro.android.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class IsiTestResult(
    var programCode: Int,
    var resultCategory: Int
) {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
