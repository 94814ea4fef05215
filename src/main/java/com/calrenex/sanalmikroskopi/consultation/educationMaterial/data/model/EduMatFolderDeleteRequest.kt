/*
 * JSON body that picks the folder to delete by its folder_id.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class EduMatFolderDeleteRequest(
    @SerializedName("folder_id")
    val folderId: Int
)
