/*
 * Defines a Room table row linking a model name to a real file name and a server file id; Room
 * uses only the primary constructor.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreDomain.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index("id")])
class TelepathFileRealFileDbModel(@PrimaryKey(autoGenerate = true) var id: Int, var tpModelName: String, var realFileName: String, var tpServerFileId: Int) {
    @Ignore constructor(id: Int, tpModelName: String, realFileName: String) : this(id, tpModelName, realFileName, -1)
    /**
     * Id 0 lets autoGenerate assign the key on insert; -1 means no server file.
     */
    @Ignore constructor(tpModelName: String, realFileName: String) : this(0, tpModelName, realFileName, -1)
    @Ignore constructor(tpModelName: String, realFileName: String, tpServerFileId: Int) : this(
        0,
        tpModelName,
        realFileName,
        tpServerFileId
    )

    /**
     * Only ids above zero count, so -1 and 0 both read as not downloaded.
     */
    fun isDownloaded() = tpServerFileId > 0
}
