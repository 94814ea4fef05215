/*
 * Loads and sends replies for the consultation held in currentCaseLiveData, running each
 * interactor call on the IO dispatcher and reporting Loading, then Success or Fail, through
 * DataHolder LiveData. A case must be set with setCurrentCase before getReplies or sendReply, or
 * they report Fail. A successful reply load is also mapped into display items that flag the
 * current user's messages and title each run of another sender's messages. Each running job is
 * kept in jobMap under its Loading tag until its call finishes.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.CaseRepliesInteractor
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.ReplyCaseInteractor
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReply
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.ReplyCaseRequest
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.TypeQualifier

class CaseBodyViewModel : BaseViewModel(), KoinComponent {

    /**
     * Both interactors are resolved from Koin with their interactor class as TypeQualifier, so
     * matching qualified bindings must be registered.
     */
    private val caseRepliesInteractor: Interactor.SingleInteractor<CaseRepliesInteractor.Params, List<CaseReply>> by inject(TypeQualifier(CaseRepliesInteractor::class))
    private val replyCaseInteractor: Interactor.SingleInteractor<ReplyCaseInteractor.Params, Any> by inject(TypeQualifier(ReplyCaseInteractor::class))

    //LiveData
    private val _caseReplyShowItemListLiveData: MutableLiveData<List<CaseReplyShowItem>> = MutableLiveData()
    /**
     * Display items derived from the last successful load; a failed load leaves them unchanged.
     */
    val caseReplyShowItemListLiveData: LiveData<List<CaseReplyShowItem>> = _caseReplyShowItemListLiveData.asLiveData()

    private val _caseRepliesLiveData: MutableLiveData<DataHolder<List<CaseReply>>> = MutableLiveData()
    val caseRepliesLiveData: LiveData<DataHolder<List<CaseReply>>> = _caseRepliesLiveData.asLiveData()

    private val _replyCaseLiveData: MutableLiveData<DataHolder<Any>> = MutableLiveData()
    val replyCaseLiveData: LiveData<DataHolder<Any>> = _replyCaseLiveData.asLiveData()

    /**
     * Public and mutable, so views can also write it directly; both request methods read its value
     * at call time.
     */
    var currentCaseLiveData: MutableLiveData<Consultation> = MutableLiveData()

    fun getReplies() {
        val currentCase = currentCaseLiveData.value
        if (currentCase == null) {
            _caseRepliesLiveData.value = DataHolder.Fail()
            return
        }
        // Ids below 1 return silently: no Loading or Fail is set, so caseRepliesLiveData keeps its
        // previous value.
        if (currentCase.id < 1) {
            return
        }

        val interactor = caseRepliesInteractor
        val params = CaseRepliesInteractor.Params(currentCase.id)
        val loading = DataHolder.Loading()
        val loadingTag = loading.tag
        // Setting value synchronously requires the main thread, and observers see Loading before
        // the IO job starts.
        _caseRepliesLiveData.value = loading
        val job = viewModelScope.launch(Dispatchers.IO) {
            // A thrown Exception becomes Fail, so a result is still posted and the job entry still
            // removed.
            val result: DataHolder<List<CaseReply>> = try {
                interactor.execute(params)
            } catch (e: Exception) {
                DataHolder.Fail(error = BaseError(e))
            }
            // The removal is dispatched to Main, which runs only after this main-thread call
            // returns, so the jobMap insertion below has already happened.
            withContext(Dispatchers.Main) { jobMap.remove(loadingTag) }
            if (result is DataHolder.Success) {
                //Post Mapped List
                val list = arrayListOf<CaseReplyShowItem>()

                result.data.takeIf { it.isNotEmpty() }?.let {
                    val userId = DbHelper.getUserIdFromSP()
                    // Sender name is shown only on the first of consecutive replies from the same sender
                    var lastSenderID = -1

                    for (caseReply in it) {
                        if (caseReply.sender.id == userId) {
                            val caseReplyShowItem = CaseReplyShowItem(caseReply.creationTime, caseReply.id, caseReply.message, caseReply.sender)
                            caseReplyShowItem.isCurrentUserReply = true
                            list.add(caseReplyShowItem)
                            lastSenderID = -1
                        } else {
                            val caseReplyShowItem = CaseReplyShowItem(caseReply.creationTime, caseReply.id, caseReply.message, caseReply.sender)
                            if (lastSenderID != caseReply.sender.id) {
                                caseReplyShowItem.senderNameTitle = caseReply.sender.name
                                lastSenderID = caseReply.sender.id
                            }
                            list.add(caseReplyShowItem)
                        }
                    }
                    // The display list is posted before the raw result.
                    _caseReplyShowItemListLiveData.postValue(list)
                } ?: apply {
                    _caseReplyShowItemListLiveData.postValue(emptyList())
                }
            }
            _caseRepliesLiveData.postValue(result)
        }
        jobMap[loadingTag] = job
    }

    fun sendReply(text: String) {
        // Without a case, Fail is set at once and nothing is sent.
        currentCaseLiveData.value?.let { consultation ->
            val interactor = replyCaseInteractor
            val params = ReplyCaseInteractor.Params(ReplyCaseRequest(consultation.id, text))
            val loading = DataHolder.Loading()
            val loadingTag = loading.tag
            _replyCaseLiveData.value = loading
            val job = viewModelScope.launch(Dispatchers.IO) {
                val result: DataHolder<Any> = try {
                    interactor.execute(params)
                } catch (e: Exception) {
                    DataHolder.Fail(error = BaseError(e))
                }
                withContext(Dispatchers.Main) { jobMap.remove(loadingTag) }
                // Only the send result is reported; the reply lists are not reloaded here.
                _replyCaseLiveData.postValue(result)
            }
            jobMap[loadingTag] = job
        } ?: apply {
            _replyCaseLiveData.value = DataHolder.Fail()
        }
    }

    fun setCurrentCase(case: Consultation) {
        // Sets value directly, so it must be called on the main thread.
        currentCaseLiveData.value = case
    }
}
