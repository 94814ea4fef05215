/*
 * Tells whether a file transfer is an upload or a download.
 */
package com.calrenex.sanalmikroskopi.consultation

enum class FileUplDownType {
    UPLOAD,

    DOWNLOAD
}
