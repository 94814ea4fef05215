/*
 * Room entity for seen_consultation_table that stores one consultation id per row under a Long
 * key.
 */
package com.calrenex.sanalmikroskopi.consultation.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "seen_consultation_table")
class ConsuldationSlientModeDbModel {

    /**
     * With autoGenerate, Room assigns a new key on insert when id is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var consId: Int = -1

    constructor(consId: Int) {
        this.consId = consId
    }

    constructor(id: Long, consId: Int) {
        this.id = id
        this.consId = consId
    }

}
