/*
 * Retrofit interface for the education-material endpoints: creating, renaming and deleting
 * folders, renaming and deleting materials, and reading folder listings. Every call is a suspend
 * function that returns a Retrofit Response wrapping a TPServerResponse, so callers check the HTTP
 * result first and then the envelope. Changes go out as POST requests with a Gson-serialized
 * request body. Reads use GET: the bare folders path yields a flat list of FolderSimple, while a
 * folder id yields a full Folder.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data

import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatDeleteRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatFolderCreateRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatFolderDeleteRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatFolderUpdateRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatUpdateRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.Folder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EducationMaterialService {

    /**
     * The payload type is Nothing, so callers can act only on the outcome of the call, not on
     * returned data.
     */
    @POST("v2/folders/delete")
    suspend fun deleteEducationMaterialFolder(
        @Body deleteRequest: EduMatFolderDeleteRequest
    ): Response<TPServerResponse<Nothing>>

    @POST("v2/folders/update")
    suspend fun updateEducationMaterialFolder(
        @Body updateRequest: EduMatFolderUpdateRequest
    ): Response<TPServerResponse<Nothing>>

    /**
     * Unlike the other changes, this one types its payload as a nullable Int.
     */
    @POST("v2/folders/create")
    suspend fun createEducationMaterialFolder(
        @Body eduMatFolderCreateRequest: EduMatFolderCreateRequest
    ): Response<TPServerResponse<Int?>>

    @POST("v2/education_materials/delete")
    suspend fun deleteEducationMaterial(
        @Body deleteRequest: EduMatDeleteRequest
    ): Response<TPServerResponse<Nothing>>

    /**
     * Here the payload is left untyped as Any, unlike the Nothing used for folder rename.
     */
    @POST("v2/education_materials/update")
    suspend fun updateEducationMaterial(
        @Body updateRequest: EduMatUpdateRequest
    ): Response<TPServerResponse<Any>>

    @GET("v2/folders")
    suspend fun getRootEMFolderContent(): Response<TPServerResponse<ArrayList<EducationListModel.FolderSimple>>>

    /**
     * Because encoded is true, the id is inserted as-is, so id 42 gives v2/folders/42.
     */
    @GET("v2/folders/{id}")
    suspend fun getEMFolderContent(
        @Path("id", encoded = true) id: Int
    ): Response<TPServerResponse<Folder>>


}
