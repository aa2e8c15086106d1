package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import com.dradetro.android.models.SmartCoachProgram;

import java.util.List;

/**
 * Rows with routine_category -1 match every routineType in loadProgram. With DESC ordering, rows
 * for a routineType above -1 come before them. updateSmartCoachProgramStatus marks every row with
 * the given program_code, across all coach days. updateProgramStartDate likewise touches every row
 * with that code.
 */
@Dao
public interface SmartProgramDao {

    /**
     * Update Programs state
     * @param programList list of specified program to execute for
     * specific coach day
     * @return number of updated rows
     */
    @Update
    int updateSmartCoachPrograms(List<SmartCoachProgram> programList);

    /**
     * Update program status when the smart coach program
     * is executed
     * @param programCode smart coach program code
     * @return number of updated rows
     */
    @Query("UPDATE smart_coach_program SET completion_status = 1 WHERE program_code = :programCode")
    int updateSmartCoachProgramStatus(int programCode);


    /**
     * Set program start date
     * @param startDate program start date
     * @param programCode routine program type code
     * @return number of updated rows
     */
    @Query("UPDATE smart_coach_program SET start_date = :startDate WHERE program_code = :programCode")
    int updateProgramStartDate(long startDate, int programCode);

    /**
     * Get all Coach Programs
     * @return list of all coach programs
     */
    @Query("SELECT * FROM smart_coach_program")
    List<SmartCoachProgram> loadAllCoachPrograms();

    /**
     * Get Coach today pending programs
     * @param coachDay current smart coach day
     * @param routineType filter coach programs based on specific routine type
     * @return list of coach programs today
     */
    @Query("SELECT * FROM smart_coach_program WHERE completion_status = 0 AND coach_day = :coachDay AND (routine_category = :routineType OR routine_category = -1) ORDER BY routine_category DESC")
    List<SmartCoachProgram> loadProgram(int coachDay, int routineType);

    /**
     * Get Coach today programs live data
     * @param coachDay current smart coach day
     * @return list of coach programs today
     */
    @Query("SELECT * FROM smart_coach_program WHERE coach_day = :coachDay ORDER BY routine_category DESC")
    LiveData<List<SmartCoachProgram>> loadProgramsTodayLive(int coachDay);
}
