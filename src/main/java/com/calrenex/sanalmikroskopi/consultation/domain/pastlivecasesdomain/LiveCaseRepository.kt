/*
 * Contract for loading a single live consultation by id, wrapped in a DataHolder.
 */
package com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation

interface LiveCaseRepository {
    suspend fun getLiveCase(id: Int): DataHolder<LiveConsultation>
}
