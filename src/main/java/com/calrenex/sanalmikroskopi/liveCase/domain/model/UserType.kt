/*
 * The two roles a session participant can take: publisher or subscriber.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

enum class UserType{
    PUBLISHER,
    SUBSCRIBER
}
