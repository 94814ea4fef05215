/*
 * Defines string constants, reached through the companion object, that serve as keys for an audio
 * recording's file name, its local database id, a returned file name and a view-model factory.
 */
package com.calrenex.sanalmikroskopi.media.domain

class MediaConstants {
    companion object {
        const val RECORD_AUDIO_FILE_NAME_KEY =
            "om.calrenex.sanalmikroskopi.media.domain.fileName"
        const val RECORD_AUDIO_FILE_LOCAL_DB_ID_KEY =
            "om.calrenex.sanalmikroskopi.media.domain.localFileDbId"
        const val RECORD_AUDIO_FILE_NAME_RETURN_KEY =
            "om.calrenex.sanalmikroskopi.media.domain.fileNameReturn"
        const val RECORD_AUDIO_VIEWMODEL_FACTORY_KEY =
            "om.calrenex.sanalmikroskopi.media.domain.RECORD_AUDIO_VIEWMODEL_FACTORY_KEY"
    }
}
