/*
 * Enum with two constants marking a consultation as received or sent.
 */
package com.calrenex.sanalmikroskopi.consultation

enum class ConsultationSendType{
    RECEIVED,
    SENT
}
