/*
 * Room DAO for seen_consultation_table that adds queries to read all rows, find a row by
 * consultation id and delete rows by consultation id, on top of BaseDao.
 */
package com.calrenex.sanalmikroskopi.consultation.model

import androidx.room.Dao
import androidx.room.Query
import com.calrenex.sanalmikroskopi.tpCore.coreData.BaseDao

@Dao
abstract class ConsuldationSlientModeDbModelDAO : BaseDao<ConsuldationSlientModeDbModel>() {

    @Query("select * from seen_consultation_table")
    abstract fun getAll(): List<ConsuldationSlientModeDbModel>

    /**
     * Returns null when no row matches, and limit 1 keeps only one row when several share the id.
     */
    @Query("select * from seen_consultation_table where consId= :consId  limit 1")
    abstract fun getByConsId(consId: Long): ConsuldationSlientModeDbModel?

    @Query("delete from seen_consultation_table where consId= :consId")
    abstract fun deleteByConsId(consId: Long): Int

}
