package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ChatExpert
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ChatExpertGMW

/**
 * Lists the participants of the running session. The activity hands the current participants in
 * through setChatExperts before the list is opened; nothing is fetched from the server.
 */
class ChatExpertsGDS : SimpleGenericDataSource<ChatExpert>() {
    private var chatExpertList: List<ChatExpert> = emptyList()

    fun setChatExperts(chatExperts: MutableList<ChatExpert>) {
        chatExpertList = chatExperts
    }

    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
        // The whole list is one page.
        if (pageIndex > 1) {
            return
        }
        clearHolderListData()
        dataHolderList.addAll(chatExpertList.map { ChatExpertGMW(it) })
        updateDataAndPostSuccess()
    }
}
