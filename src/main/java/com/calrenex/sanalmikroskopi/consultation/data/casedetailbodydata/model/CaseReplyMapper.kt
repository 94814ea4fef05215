/*
 * Turns a reply from the network into the domain CaseReply, copying each field and converting the
 * creation time text into a date.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.model

import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReply
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.convertToDate

fun CaseReplyNetworkDto.mapToCaseReply(): CaseReply =
    CaseReply(
        id = id,
        requestId = requestId,
        sender = sender,
        message = message,
        creationTime = creationTime.convertToDate()
    )
