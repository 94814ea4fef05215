package com.calrenex.sanalmikroskopi.tpCore.coreData;

/**
 * Table and column names of the annotated-video table, as AnnotatedVideoDbModelDAO_Impl queries it.
 */
public class DbConstants {
    public static final String ANNOTATED_VIDEO_DB_MODEL_INFOS = "AnnotedVideoDbModel";
    public static final String ANNOTATED_VIDEO_DB_MODEL_CONSULTATION_ID = "consId";
    // AnnotatedVideoDbModelDAO_Impl.findById queries this column.
    public static final String ANNOTATED_VIDEO_DB_MODEL_ID = "consId";
    public static final String ANNOTATED_VIDEO_DB_MODEL_NAME = "videoName";
    public static final String ANNOTATED_VIDEO_DB_MODEL_LAST_UPLOAD_FILE_DB_ID = "telepathFileRealFileDbModelId";
    public static final String ANNOTATED_VIDEO_DB_MODEL_FILE_REMOTE_DB_ID = "fileRemoteDbId";
}
