/*
 * Describes an experts query. Every field has a default, so ExpertsRequest() asks for
 * DOCTORS_AVAILABILITY with no query and no paging.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model

data class ExpertsRequest(
    val query: String? = null,
    val pageSize: Int? = null,
    val pageNumber: Int? = null,
    val expertEndpoint: ExpertEndpoint = ExpertEndpoint.DOCTORS_AVAILABILITY
) {
    enum class ExpertEndpoint {
        DOCTORS_AVAILABILITY,
        EXPERT_LIST
    }
}
