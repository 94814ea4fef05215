/*
 * Enum with exactly two constants, UUID and ID, naming a kind of case identifier.
 */
package com.calrenex.sanalmikroskopi.consultation

enum class CaseIdType{
    UUID, ID
}
