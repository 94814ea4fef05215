/*
 * Gives the image-transfer screen four operations: load an expert's profile, start a transfer
 * session for a list of ids, fetch a dummy session, and accept a call. Each operation pairs a
 * private MutableLiveData holding a DataHolder with a public read-only view from asLiveData. Its
 * method hands that MutableLiveData, an injected interactor and any params to execInteractor. The
 * operations share no state, and the view model imposes no order on calls.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import androidx.lifecycle.MutableLiveData
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.cabpresentation.execInteractor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.AcceptCallInteractor
import com.calrenex.sanalmikroskopi.liveCase.domain.StartImgTransferInteractor
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.profile.domain.GetProfileInfoInteractor
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel

/**
 * Each dependency is typed only by its Interactor interface, params and result type.
 * getDummySessionInteractor is a SingleRetrieveInteractor, which takes no params.
 */
class ImgTransferViewModel(
    private val getProfileInfoInteractor: Interactor.SingleInteractor<GetProfileInfoInteractor.Params, DoctorInfo>,
    private val startImgTransferInteractor: Interactor.SingleInteractor<StartImgTransferInteractor.Params, Int>,
    private val getDummySessionInteractor: Interactor.SingleRetrieveInteractor<DummySessionRequestResponse>,
    private val acceptCallInteractor: Interactor.SingleInteractor<AcceptCallInteractor.Params, ImgTransferSession>,
) : BaseViewModel() {

    // Expert profile data
    private val _expertProfileDetailLiveData = MutableLiveData<DataHolder<DoctorInfo>>()
    /**
     * Read-only view for observers. Only this class writes, through the private MutableLiveData.
     */
    val expertProfileDetailLiveData = _expertProfileDetailLiveData.asLiveData()

    fun getExpertProfileData(expertId: Int) = execInteractor(
        liveData = _expertProfileDetailLiveData,
        singleInteractor = getProfileInfoInteractor,
        params = GetProfileInfoInteractor.Params(expertId)
    )

    private val _startImgTransferSessionLiveData = MutableLiveData<DataHolder<Int>>()
    val startImgTransferSessionLiveData = _startImgTransferSessionLiveData.asLiveData()

    /**
     * The id list goes into Params unchanged. StartImgTransferInteractor decides what the Int
     * result means.
     */
    fun startImgTransferSession(ids: List<Int>) = execInteractor(
        liveData = _startImgTransferSessionLiveData,
        singleInteractor = startImgTransferInteractor,
        params = StartImgTransferInteractor.Params(ids)
    )

    // Dummy session
    private val _getDummySessionLiveData = MutableLiveData<DataHolder<DummySessionRequestResponse>>()
    val getDummySessionLiveData = _getDummySessionLiveData.asLiveData()

    /**
     * Uses the singleRetrieveInteractor overload of execInteractor, so no params are passed.
     */
    fun getDummySession() = execInteractor(
        liveData = _getDummySessionLiveData,
        singleRetrieveInteractor = getDummySessionInteractor,
    )

    // Accept call
    private val _acceptCallLiveData = MutableLiveData<DataHolder<ImgTransferSession>>()
    val acceptCallLiveData = _acceptCallLiveData.asLiveData()

    /**
     * The three Ints are passed to AcceptCallInteractor.Params by position, so swapping
     * publisherId, invitationId or deviceId still compiles but sends the wrong values.
     */
    fun acceptCall(publisherId: Int, invitationId: Int, deviceId: Int) = execInteractor(
        liveData = _acceptCallLiveData,
        singleInteractor = acceptCallInteractor,
        params = AcceptCallInteractor.Params(publisherId, invitationId, deviceId)
    )
}
