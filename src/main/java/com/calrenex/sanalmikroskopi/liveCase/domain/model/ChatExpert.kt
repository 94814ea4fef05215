/*
 * Chat participant that adds a chat role and a remote id to MinimalExpertForListing, passing the
 * hospital, id, name and expert areas up to the base class.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

class ChatExpert(hospital_name: String?, soonest_schedule_time: String?, id: Int, name: String?, expert_areas: Array<String>?, chatRole:String, remoteId:String):MinimalExpertForListing(hospital_name, id, name, expert_areas) {

    var chatRole: String
    var remoteId: String

    init {
        this.chatRole=chatRole
        this.remoteId=remoteId
    }
}
