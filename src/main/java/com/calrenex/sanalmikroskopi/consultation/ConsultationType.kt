/*
 * Lists consultation categories; for every constant, the tag string is identical to the constant's
 * own name.
 */
package com.calrenex.sanalmikroskopi.consultation

enum class ConsultationType(val tag:String) {
    REPLIED("REPLIED"),
    UNREPLIED("UNREPLIED"),
    RECEIVED_NEW("RECEIVED_NEW"),
    RECEIVED_READ("RECEIVED_READ"),
    RECEIVED_REPLIED("RECEIVED_REPLIED"),
    EDUCATION_MATERIAL("EDUCATION_MATERIAL"),
    LIVE("LIVE"),
    MY_CASES("MY_CASES")
}
