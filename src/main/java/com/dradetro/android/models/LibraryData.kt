/*
 * Room table of library entries with resource ids, consumption state and program info, keyed by an
 * id the caller assigns. subItemData is a child list kept in memory only and not stored.
 */
package com.dradetro.android.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity (tableName = "library_data")
data class LibraryData(
    val parentId: Int,
    val titleResId: Int,
    val descResId: Int,
    val libType: Int,
    val type: String,
    var consumeStatus: Boolean,
    var consumeDate: Long,
    val duration: Long,
    val thumbResId: Int,
    val contentLink: Int,
    val contentColor: Int,
    val programCode: Int,
    val routineCategory: Int
) {

    @PrimaryKey(autoGenerate = false) var id: Int = 0

    @Ignore
    var subItemData: List<LibraryData> = mutableListOf()
}
