/*
 * Tells whether a file is sent as new or added.
 */
package com.calrenex.sanalmikroskopi.consultation

enum class SendFileType {
    NEW,

    ADD
}
