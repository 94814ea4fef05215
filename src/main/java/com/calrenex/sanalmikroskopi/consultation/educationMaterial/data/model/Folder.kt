/*
 * Holds one folder as parsed by Gson: its name, ids, parent folder, and the child folders and
 * education materials it contains, with snake_case JSON keys mapped through SerializedName.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class Folder(
    val name: String? = null,
    val id: Int = 0,
    @SerializedName("owner_id")
    val ownerId: Int = 0,
    @SerializedName("parent_folder")
    val parentFolder: EducationListModel.FolderSimple? = null,
    @SerializedName("child_folders")
    val childFolders: ArrayList<EducationListModel.FolderSimple>? = null,
    @SerializedName("education_materials")
    val educationMaterialSimples: ArrayList<EducationListModel.EducationMaterialSimple>? = null
){

}
