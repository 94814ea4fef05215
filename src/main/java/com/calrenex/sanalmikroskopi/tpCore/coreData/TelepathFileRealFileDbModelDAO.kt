/*
 * Room DAO for the telepath_file_real_files table. It adds lookups by id, model name, real file
 * name and server file id, plus a row count, bulk deletion and paging ordered by id. Room
 * generates the query methods, and the two concrete methods are built from them.
 * updateServerFileIdByRealFileName reads a row, sets its server id and writes it back through the
 * inherited update. findModelByMultipleColumns tries the lookups in a fixed order and returns the
 * first match.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData

import androidx.room.Dao
import androidx.room.Query
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel

@Dao
abstract class TelepathFileRealFileDbModelDAO : BaseDao<TelepathFileRealFileDbModel>() {
    @Query("SELECT * FROM telepath_file_real_files WHERE id = :id LIMIT 1")
    abstract fun findById(id: Long): TelepathFileRealFileDbModel?

    @Query("SELECT * FROM telepath_file_real_files")
    abstract fun getAll(): List<TelepathFileRealFileDbModel>

    /**
     * pageIndex is zero-based because the offset is pageIndex times pageSize. For example,
     * pageSize 20 and pageIndex 2 skip 40 rows and return rows 41 to 60 in id order. Ordering by
     * id keeps the pages stable across calls.
     */
    @Query("SELECT * FROM telepath_file_real_files ORDER BY id ASC LIMIT :pageSize OFFSET :pageIndex * :pageSize")
    abstract fun getAllPaged(pageSize: Int, pageIndex: Int):
            List<TelepathFileRealFileDbModel>

    /**
     * The query string is used as a raw LIKE pattern, so the caller must add wildcards itself. For
     * example, "%abc%" matches anywhere in the name, while "abc" matches only an exact name.
     */
    @Query(
        "SELECT * FROM telepath_file_real_files " +
                "WHERE tp_model_name IS NOT NULL " +
                "AND tp_model_name LIKE :tpModelNameQuery " +
                "ORDER BY id ASC " +
                "LIMIT :pageSize OFFSET :pageIndex * :pageSize"
    )
    abstract fun searchByTpModelNamePaged(
        tpModelNameQuery: String,
        pageSize: Int,
        pageIndex: Int
    ): List<TelepathFileRealFileDbModel>

    @Query("SELECT * FROM telepath_file_real_files WHERE tp_model_name = :tpModelName LIMIT 1")
    abstract fun findByTpModelName(tpModelName: String): TelepathFileRealFileDbModel?

    @Query("SELECT * FROM telepath_file_real_files WHERE real_file_name = :realFileName LIMIT 1")
    abstract fun findByRealFileName(realFileName: String): TelepathFileRealFileDbModel?

    @Query("SELECT * FROM telepath_file_real_files WHERE tp_server_file_id = :tpServerFileId LIMIT 1")
    abstract fun findByTpServerFileId(tpServerFileId: Long): TelepathFileRealFileDbModel?

    @Query("SELECT COUNT(*) FROM telepath_file_real_files")
    abstract fun countTelepathFileRealFileDbModels(): Int

    @Query("DELETE FROM telepath_file_real_files")
    abstract fun deleteAll(): Int

    fun updateServerFileIdByRealFileName(
        serverFileId: Int,
        realFileName: String
    ): Int {
        // Returns the count reported by update. Any exception is printed and turned into 0, so
        // callers cannot tell a failure from a call that matched no row.
        return try {
            val model = findByRealFileName(realFileName)

            model?.let {
                it.tpServerFileId = serverFileId
            }

            update(model)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    // Looks up by server file id, then real file name, then model name
    fun findModelByMultipleColumns(
        serverId: Int,
        tpModelName: String?,
        realFileName: String?
    ): TelepathFileRealFileDbModel? {

        // A serverId of zero or below skips the server-id lookup, so callers with no server id can
        // pass 0 and fall through to the name lookups.
        if (serverId > 0) {
            val model = findByTpServerFileId(
                serverId.toLong()
            )
            if (model != null) return model
        }

        // The real file name is tried before the model name, so when both could match different
        // rows, the real-file-name row wins.
        if (realFileName != null) {
            val model = findByRealFileName(
                realFileName
            )
            if (model != null) return model
        }

        if (tpModelName != null) {
            val model = findByTpModelName(
                tpModelName
            )
            if (model != null) return model
        }

        return null
    }
}
