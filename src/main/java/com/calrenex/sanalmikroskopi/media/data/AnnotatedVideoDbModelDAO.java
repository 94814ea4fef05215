/*
 * Room DAO for the annotated video table, with lookups by consultation, local id, name, upload
 * file id and remote id, plus bulk and single deletes built on BaseDao. Every single-object query
 * returns the first matching row or null. The queries that order by id DESC make the row with the
 * highest id win when several match.
 */
package com.calrenex.sanalmikroskopi.media.data;

import androidx.room.Dao;
import androidx.room.Query;

import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel;
import com.calrenex.sanalmikroskopi.tpCore.coreData.BaseDao;
import com.calrenex.sanalmikroskopi.tpCore.coreData.DbConstants;

import java.util.List;

@Dao
public abstract class AnnotatedVideoDbModelDAO extends BaseDao<AnnotedVideoDbModel> {
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS)
    public abstract List<AnnotedVideoDbModel> getAll();
    /**
     * Several rows may share a consultation id; the descending order returns the one with the
     * highest id.
     */
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS + " where " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_CONSULTATION_ID + " =:consId  ORDER BY id DESC")
    public abstract AnnotedVideoDbModel findByConsId(int consId);
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS + " where " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_ID + " =:id")
    public abstract AnnotedVideoDbModel findById(int id);
    /**
     * There is no ordering here, so if names repeat the query does not fix which row comes back.
     */
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS + " where " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_NAME + " =:videoName")
    public abstract AnnotedVideoDbModel findByVideoName(String videoName);
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS + " where " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_LAST_UPLOAD_FILE_DB_ID + " =:tpRealFileDbId ORDER BY id DESC")
    public abstract AnnotedVideoDbModel findAnnotatedVideoDbModelForTpRealFileDbId(long tpRealFileDbId);
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS + " where " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_FILE_REMOTE_DB_ID + " =:fileRemoteDbId ORDER BY id DESC")
    public abstract AnnotedVideoDbModel findByFileRemoteDbId(int fileRemoteDbId);

    /**
     * The column name is written literally rather than through DbConstants, so renaming the column
     * means editing this string too.
     */
    @Query("select * from " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS + " where telepathFileRealFileDbModelId =:tpRealFileLocalId ORDER BY id DESC")
    public abstract AnnotedVideoDbModel findAnnotedModelByTpRealFileLocalId(long tpRealFileLocalId);
    /**
     * Room returns the number of rows removed.
     */
    @Query("DELETE FROM " + DbConstants.ANNOTATED_VIDEO_DB_MODEL_INFOS)
    public abstract int deleteAll();
    /**
     * Deletes only the highest-id row with this remote id and returns delete's result, or 0 when
     * no row matches; with rows 4 and 9 both matching, only 9 is removed.
     */
    public int deleteModelByFileRemoteDbId(int fileRemoteDbId){
        AnnotedVideoDbModel result = findByFileRemoteDbId(fileRemoteDbId);
        if(result != null) return delete(result);
        return 0;
    }
}
