/*
 * Wraps the education material server calls (root listing, folder listing, folder creation, rename
 * and delete) into GenericStateData values for list screens. Each method builds a
 * TPApiCallAdapter, runs a freshly created EducationMaterialService call inside adapt, and maps
 * the returned DataHolder's Success, Fail and Loading cases to success, error and loading states.
 * The methods keep no shared state, so they can be called in any order. Rename and delete pick
 * their endpoint from the EducationListModel subtype they receive.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericStateData
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatDeleteRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatFolderCreateRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatFolderDeleteRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatFolderUpdateRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EduMatUpdateRequest
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterialListingGMW
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.Folder
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

/**
 * Has no fields, so each method call works only with its own adapter and service instance.
 */
class EducationMaterialRepository {

    /**
     * Each item in the response becomes one list row, so an empty server list gives a successful
     * empty list rather than an error.
     */
    suspend fun getEducationMaterialRootFolderContent(): GenericStateData<ArrayList<EducationMaterialListingGMW>> {
        val apiAdapter = TPApiCallAdapter()
        val response = apiAdapter.adapt {
            RetrofitTelepathClient.createApi(EducationMaterialService::class.java)
                .getRootEMFolderContent()
        }
        return when (response) {
            is DataHolder.Success -> {
                // map returns a List, and wrapping it in ArrayList matches the declared return
                // type.
                GenericStateData<ArrayList<EducationMaterialListingGMW>>().success(ArrayList(
                    response.data.map { EducationMaterialListingGMW(it) }))
            }

            is DataHolder.Fail -> {
                // The failure message from the adapter is passed on unchanged as the error text.
                GenericStateData<ArrayList<EducationMaterialListingGMW>>().error(response.errStr)
            }

            is DataHolder.Loading -> {
                // The when is used as an expression with no else branch, so every DataHolder case
                // needs its own branch, including Loading.
                GenericStateData<ArrayList<EducationMaterialListingGMW>>().loading()
            }
        }
    }

    /**
     * Lists one folder by id, with child folders before materials. For example, 2 child folders
     * and 3 materials give 5 rows, with the folders at positions 0 and 1. A null materials list
     * counts as empty.
     */
    suspend fun getEducationMaterialFolderContent(id: Int): GenericStateData<ArrayList<EducationMaterialListingGMW>> {
        val apiAdapter = TPApiCallAdapter()
        val response = apiAdapter.adapt {
            RetrofitTelepathClient.createApi(EducationMaterialService::class.java)
                .getEMFolderContent(id)
        }
        return when (response) {
            is DataHolder.Success -> {
                // Child folders, then the folder's materials, become list rows here. A null
                // childFolders turns a successful call into an error with no message.
                response.data.childFolders?.let { childFolders ->
                    return GenericStateData<ArrayList<EducationMaterialListingGMW>>().success(
                        ArrayList(
                            childFolders.map {
                                EducationMaterialListingGMW(it)
                            } + (response.data.educationMaterialSimples ?: arrayListOf()).map {
                                EducationMaterialListingGMW(it)
                            }
                        ))
                }
                // Reached only when childFolders is null, because the let block above returns
                // whenever it runs.
                return GenericStateData<ArrayList<EducationMaterialListingGMW>>().error()
            }

            is DataHolder.Fail -> {
                GenericStateData<ArrayList<EducationMaterialListingGMW>>().error(response.errStr)

            }

            is DataHolder.Loading -> {
                GenericStateData<ArrayList<EducationMaterialListingGMW>>().loading()

            }
        }
    }

    /**
     * The success payload may be null and is passed through as is. The out Int? return type also
     * lets the GenericStateData<Int> values from the other branches be returned.
     */
    suspend fun createEducationMaterialFolder(name: String, parentId: Int): GenericStateData<out Int?> {
        val apiAdapter = TPApiCallAdapter()
        val response = apiAdapter.adapt {
            RetrofitTelepathClient.createApi(EducationMaterialService::class.java)
                .createEducationMaterialFolder(EduMatFolderCreateRequest(name, parentId))
        }
        return when (response) {
            is DataHolder.Success -> {
                return GenericStateData<Int?>().success(response.data)
            }

            is DataHolder.Fail -> {
                // Built as GenericStateData<Int> rather than Int?, which the out projection on the
                // return type allows.
                return GenericStateData<Int>().error(response.errStr)
            }

            is DataHolder.Loading -> {
                return GenericStateData<Int>().loading()
            }
        }
    }

    /**
     * Materials and folders are renamed through separate endpoints, and each request carries the
     * item's id and the new name. Both adapt calls produce the response that is matched below.
     */
    suspend fun renameEduMatListItem(educationListModel: EducationListModel, newName: String): GenericStateData<Boolean> {
        val apiAdapter = TPApiCallAdapter()
        val response = when(educationListModel) {
            is EducationListModel.EducationMaterialSimple -> apiAdapter.adapt {
                RetrofitTelepathClient.createApi(EducationMaterialService::class.java).updateEducationMaterial(EduMatUpdateRequest(educationListModel.id, newName))
            }

            is EducationListModel.FolderSimple -> apiAdapter.adapt {
                RetrofitTelepathClient.createApi(EducationMaterialService::class.java).updateEducationMaterialFolder(EduMatFolderUpdateRequest(educationListModel.id, newName))
            }
        }
        return when (response) {
            is DataHolder.Success -> {
                // Whatever the server returns is ignored, and success only ever reports true.
                return GenericStateData<Boolean>().success(true)
            }

            is DataHolder.Fail -> {
                return GenericStateData<Boolean>().error(response.errStr)
            }

            is DataHolder.Loading -> {
                return GenericStateData<Boolean>().loading()
            }
        }
    }

    /**
     * Uses the same subtype dispatch as rename, but sends only the item's id to the matching
     * delete endpoint.
     */
    suspend fun deleteEduMatListItem(educationListModel: EducationListModel): GenericStateData<Boolean> {
        val apiAdapter = TPApiCallAdapter()
        val response = when(educationListModel) {
            is EducationListModel.EducationMaterialSimple -> apiAdapter.adapt {
                RetrofitTelepathClient.createApi(EducationMaterialService::class.java).deleteEducationMaterial(EduMatDeleteRequest(educationListModel.id))
            }

            is EducationListModel.FolderSimple -> apiAdapter.adapt {
                RetrofitTelepathClient.createApi(EducationMaterialService::class.java).deleteEducationMaterialFolder(EduMatFolderDeleteRequest(educationListModel.id))
            }
        }
        return when (response) {
            is DataHolder.Success -> {
                // As with rename, the response body is discarded and a successful delete is
                // reported as true.
                return GenericStateData<Boolean>().success(true)
            }

            is DataHolder.Fail -> {
                // Any server failure message is passed through as the error text.
                return GenericStateData<Boolean>().error(response.errStr)
            }

            is DataHolder.Loading -> {
                return GenericStateData<Boolean>().loading()
            }
        }
    }
}
