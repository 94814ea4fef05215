/*
 * Five constants naming which fragment is current; no behavior attached.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

enum class CurrentFragmentEnum {
    SEND_FILE_HOLDER,
    EXPERTS,
    MY_FILES,
    DRAWING,
    CASE_INFO
}
