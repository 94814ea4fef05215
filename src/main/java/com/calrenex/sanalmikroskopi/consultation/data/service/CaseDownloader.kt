/*
 * Fetches paged lists of consultation cases and single cases from the v2 API, and turns each
 * network result into a GenericStateData for list screens. Both list methods pick a relative path
 * from the ConsultationType and append paging parameters. They run the call through
 * TPApiCallAdapter with a Retrofit built on casesGson, then wrap each returned Consultation in a
 * ConsultationGenericModelWrapper tagged with the requested type. getCaseById chooses between two
 * CasesService calls by type and converts the DataHolder in the same way. Exceptions thrown in the
 * list methods become an error state carrying the network_error string.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import android.app.Application

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationGsonDeserializer
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.TelepathApiService
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * In the shown code, app is only used to resolve the network_error string when a list call throws.
 */
class CaseDownloader(private val consultaionRepository: ConsultationRepository, private val app: Application) {

    // Case lists go through ConsultationGsonDeserializer; the rest keeps getRetrofit's date format.
    private val casesGson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .registerTypeAdapter(object : TypeToken<ArrayList<Consultation>>() {}.type, ConsultationGsonDeserializer()).create()


    suspend fun getCasesDeferred(
        consultationType: ConsultationType,
        pageSize: Int,
        pageIndex: Int,
    ): GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>> {
        val service = RetrofitTelepathClient.createApi()
        // EDUCATION_MATERIAL and LIVE take no branch below, so they request this
        // received-and-answered list.
        var url = "received_requests/answered?simple=t"
        // Types without their own endpoint keep the default url
        when (consultationType) {
            ConsultationType.UNREPLIED -> url = "sent_requests/answered?simple=t&not=t"
            ConsultationType.REPLIED -> url = "sent_requests/answered?simple=t"
            ConsultationType.RECEIVED_NEW -> url = "received_requests/read?simple=t&not=t"
            ConsultationType.RECEIVED_READ -> url = "received_requests/read?simple=t"
            ConsultationType.RECEIVED_REPLIED -> url = "received_requests/answered?simple=t"
            ConsultationType.EDUCATION_MATERIAL -> {}
            ConsultationType.MY_CASES -> url = "consultation_request/myself?dummy=1"
            ConsultationType.LIVE -> {}
        }
        // Every base path already has a '?' query, and MY_CASES carries dummy=1, so paging can
        // always be joined with '&'. For example, REPLIED with pageSize 20 and pageIndex 3 becomes
        // sent_requests/answered?simple=t&pageSize=20&pageNumber=3, which is sent as v2/ plus that
        // path.
        url += "&pageSize=" + pageSize + "&pageNumber=" + pageIndex
        LogHelper.d("pageIndexx", " " + pageIndex)
        // The returns inside the branches leave the function directly, so the try expression's own
        // value is used only by the catch branch.
        return try {
            val adapter = TPApiCallAdapter()
            // The payload type is unchecked because of generic erasure, so a mismatched payload
            // type only fails later, when its elements are read.
            when (val holder = adapter.adapt {
                RetrofitTelepathClient.getRetrofit(gsonConverter = casesGson).create(CasesService::class.java)
                    .getCasesPaged("v2/$url")
            }) {
                is DataHolder.Success -> {
                    val data = GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>()
                    // map gives a read-only List, so it is copied into a new ArrayList to match
                    // the declared type. An empty response still counts as success, with an empty
                    // list.
                    return data.success(ArrayList(holder.data.map {
                        ConsultationGenericModelWrapper(
                            it,
                            consultationType
                        )
                    }))
                }

                is DataHolder.Fail -> {

                    return GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().error(
                        holder.errStr
                    )
                }

                is DataHolder.Loading -> {
                    // A Loading holder is passed through as a loading state rather than treated as
                    // an error.
                    return GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().loading()
                }
            }
        } catch (e: Exception) {
            // Any exception from building the client, the call or the mapping ends here and
            // becomes a generic network error, not a crash.
            e.printStackTrace()
            GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().error(app.getString(R.string.network_error))
        }

    }


    /**
     * Each type gets an explicit path. EDUCATION_MATERIAL and LIVE share RECEIVED_REPLIED's path,
     * so for all types the request matches getCasesDeferred.
     */
    suspend fun getCases(
        consultationType: ConsultationType,
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String
    ): GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>> {
        var url = "";
        when (consultationType) {
            ConsultationType.UNREPLIED -> url = "sent_requests/answered?simple=t&not=t"
            ConsultationType.REPLIED -> url = "sent_requests/answered?simple=t"
            ConsultationType.RECEIVED_NEW -> url = "received_requests/read?simple=t&not=t"
            ConsultationType.RECEIVED_READ -> url = "received_requests/read?simple=t"
            ConsultationType.RECEIVED_REPLIED -> url = "received_requests/answered?simple=t"
            ConsultationType.EDUCATION_MATERIAL -> url = "received_requests/answered?simple=t"
            ConsultationType.MY_CASES -> url = "consultation_request/myself?dummy=1"
            ConsultationType.LIVE -> url = "received_requests/answered?simple=t"
        }
        url += "&pageSize=" + pageSize + "&pageNumber=" + pageIndex


        LogHelper.d("pageIndexx", " " + pageIndex)

        return try {
            val adapter = TPApiCallAdapter()
            when (val holder = adapter.adapt {
                RetrofitTelepathClient.getRetrofit(gsonConverter = casesGson).create(CasesService::class.java)
                    .getCasesPaged("v2/$url")
            }) {
                is DataHolder.Success -> {

                    val data = GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>()
                    return data.success(ArrayList(holder.data.map {
                        ConsultationGenericModelWrapper(
                            it,
                            consultationType
                        )
                    }))
                }

                is DataHolder.Fail -> {
                    return GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().error(
                        holder.errStr
                    )
                }

                is DataHolder.Loading -> {
                    return GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().loading()
                }
            }
        } catch (e: Exception) {
            // Unlike getCasesDeferred, this catch returns the error without printing the stack
            // trace.
            GenericStateData<ArrayList<GenericListItemWrapper<Consultation>>>().error(app.getString(R.string.network_error))
        }

    }

    /**
     * Single cases are created through createApi rather than through casesGson, so
     * ConsultationGsonDeserializer is not used here. This method has no try/catch, so any
     * exception that reaches it goes to the caller.
     */
    suspend fun getCaseById(caseId: Int, caseType: ConsultationType): GenericStateData<out Consultation> {
        val adapter = TPApiCallAdapter()
        // Only EDUCATION_MATERIAL uses its own endpoint; every other type, including MY_CASES and
        // LIVE, looks the id up as a regular case.
        val holder = if (caseType != ConsultationType.EDUCATION_MATERIAL)
            adapter.adapt {
            RetrofitTelepathClient.createApi(CasesService::class.java).getCaseById(caseId)
        }
         else {
            adapter.adapt {
                RetrofitTelepathClient.createApi(CasesService::class.java).getEducationMaterialById(caseId)
            }
        }
        // This uses the same three-way mapping as the list methods, but the Consultation is
        // returned as is, without a list wrapper or type tag.
        val data: GenericStateData<out Consultation> = when (holder) {
            is DataHolder.Success -> GenericStateData<Consultation>().success(holder.data)
            is DataHolder.Fail -> GenericStateData<Consultation>().error(holder.errStr)
            is DataHolder.Loading -> GenericStateData<Consultation>().loading()
        }
        return data



    }

}
