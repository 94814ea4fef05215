/*
 * JSON body that renames a folder: folder_id picks the folder and name is the new name.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class EduMatFolderUpdateRequest(
    @SerializedName("folder_id")
    val folderId: Int,
    @SerializedName("name")
    val name: String
)
