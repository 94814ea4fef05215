/*
 * Pairs a video file with its annotation files, which default to an empty list.
 */
package com.calrenex.sanalmikroskopi.media.domain.model

import java.io.File

data class VideoPlayModel(
    val videoFile: File,
    val annotationFiles: List<AnnotationFile> = arrayListOf()
)
