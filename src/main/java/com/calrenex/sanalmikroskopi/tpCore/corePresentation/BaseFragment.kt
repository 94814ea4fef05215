/*
 * Base fragment that tracks soft-keyboard visibility and routes LiveData results to the host
 * activity. After the view is created, a keyboard listener sets isKeyboardOpen and then calls
 * onKeyboardStatusChanged, so subclasses read the updated flag. observeDataHolderAsMainFragment
 * forwards each DataHolder and the caller's callbacks to handleDataHolderResult on the activity.
 * Both activity helpers cast the activity and do nothing with the data if it is of another type.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.sylerex.cabpresentation.CABSAPFragment
import com.sylerex.cabpresentation.CABViewModel
import com.sylerex.cabpresentation.DialogHolderActivity
import com.sylerex.cabpresentation.handleDataHolderResult
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

open class BaseFragment : Fragment(), CABSAPFragment {

    override var currentDialogView: View? = null
    override val cabViewModel: CABViewModel? = null

    protected var isKeyboardOpen = false

    /**
     * Empty by default; runs after isKeyboardOpen is updated, so overrides see the new value.
     */
    open fun onKeyboardStatusChanged() {

    }


    /**
     * If the host isn't a DialogHolderActivity, runBlock is skipped and only an error is logged.
     */
    fun runWithTheDialogHolderActivity(runBlock: (DialogHolderActivity) -> Unit) {
        (activity as? DialogHolderActivity)?.let {
            runBlock(it)
        } ?: kotlin.run {
            LogHelper.e("type error", "please extend parent activity from DialogHolderActivity")
        }
    }

    protected fun <T> observeDataHolderAsMainFragment(
        liveData: LiveData<DataHolder<T>>,
        errorBody: (errorMessage: String, errorCode: Int?) -> Unit = { _, _ -> },
        errorButtonClick: () -> Unit = {},
        bypassErrorHandling: Boolean = false,
        bypassDisableCurrentPopupOnSuccess: Boolean = false,
        successBody: (T) -> Unit = {}
    ) {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        liveData.observe(viewLifecycleOwner) { dataHolder ->
            (activity as? TelepathBaseAppCompatActivity)?.handleDataHolderResult(
                dataHolder,
                errorBody = errorBody,
                errorButtonClick = errorButtonClick,
                bypassErrorHandling = bypassErrorHandling,
                bypassDisableCurrentPopupOnSuccess = bypassDisableCurrentPopupOnSuccess,
                successBody = successBody
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides of onViewCreated must call super, or keyboard tracking never starts.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, object :
            KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                isKeyboardOpen = isOpen
                onKeyboardStatusChanged()
            }
        })
    }

    override fun loadingDialogDismissed() {
        TODO("Not yet implemented")
    }
}
