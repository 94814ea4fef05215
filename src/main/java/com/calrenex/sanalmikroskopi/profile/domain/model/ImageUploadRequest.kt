/*
 * Pairs a numeric user id with a local image file.
 */
package com.calrenex.sanalmikroskopi.profile.domain.model

import java.io.File

data class ImageUploadRequest(
    val userId: Int,
    val imageFile: File
)
