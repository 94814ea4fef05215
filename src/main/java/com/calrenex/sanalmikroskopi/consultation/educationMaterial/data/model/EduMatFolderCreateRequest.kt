/*
 * JSON body that creates a folder named name under the folder given by parent_folder_id.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class EduMatFolderCreateRequest(
    @SerializedName("name")
    val name: String,
    @SerializedName("parent_folder_id")
    val parentId: Int
)
