package com.sylerex.simpleanimationpopuplibrary

import android.app.Activity
import android.view.ViewGroup

/**
 * Takes the fragment's popup view out of its layout.
 */
fun removeCurrentDialog(sapFragment: SapFragment) {
    sapFragment.currentDialogView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    sapFragment.currentDialogView = null
}

/**
 * The message is the text of messageId and message (both, one per line, when both are given); the
 * title is title or the text of headerTextResId. The OK button runs onOk.
 */
fun SapActivity.showErrorDialog(
    messageId: Int? = null,
    message: String? = null,
    headerTextResId: Int? = null,
    title: String? = null,
    okText: Int? = null,
    onOk: () -> Unit = {},
    isCancellable: Boolean = true
) = showSapDialog(R.raw.sap_error_anim, messageId, message, headerTextResId, title, okText, onOk, isCancellable)

/**
 * With noTextResId a second button is shown that runs noCallback.
 */
fun SapActivity.showWarningDialog(
    messageId: Int? = null,
    message: String? = null,
    title: String? = null,
    okText: Int? = null,
    onOk: () -> Unit = {},
    noTextResId: Int? = null,
    noCallback: () -> Unit = {}
) = showSapDialog(R.raw.sap_warning_anim, messageId, message, null, title, okText, onOk, true, noTextResId, noCallback)

fun SapActivity.showInfoDialog(
    messageId: Int? = null,
    message: String? = null,
    headerTextResId: Int? = null,
    title: String? = null,
    lottieAnimation: Int? = null,
    okText: Int? = null,
    onOk: () -> Unit = {},
    isCancellable: Boolean = true
) = showSapDialog(lottieAnimation ?: R.raw.sap_info_anim, messageId, message, headerTextResId, title, okText, onOk, isCancellable)

/**
 * A looping loading popup. When cancellable it has a cancel button, and onCancel runs when it is
 * cancelled.
 */
fun SapActivity.showLoadingDialog(isCancellable: Boolean = false, onCancel: () -> Unit = {}) {
    val activity = this as? Activity ?: return
    currentDialog?.dismiss()
    val sapDialog = SapDialog(activity).apply {
        messageText = activity.getString(R.string.sap_loading)
        animResource = R.raw.sap_loading_anim
        setLoopAnimation(true)
        setCancellable(isCancellable)
        if (isCancellable) {
            addPositiveButton(activity.getString(R.string.sap_cancel)) { cancel() }
            addCancelEvent(onCancel)
        }
    }
    currentDialog = sapDialog.build().show()
}

fun SapActivity.showDefaultDialog(
    titleResId: Int,
    descriptionResId: Int,
    animResId: Int,
    okBtnTextResId: Int,
    showCancelBtn: Boolean = false,
    okClickAction: () -> Unit = {}
) = showSapDialog(
    animResId, descriptionResId, null, titleResId, null, okBtnTextResId, okClickAction, true,
    if (showCancelBtn) R.string.sap_cancel else null
)

private fun SapActivity.showSapDialog(
    animRes: Int,
    messageId: Int?,
    message: String?,
    titleId: Int?,
    title: String?,
    okText: Int?,
    onOk: () -> Unit,
    isCancellable: Boolean,
    noText: Int? = null,
    onNo: () -> Unit = {}
) {
    val activity = this as? Activity ?: return
    currentDialog?.dismiss()
    val sapDialog = SapDialog(activity).apply {
        titleText = title ?: titleId?.let { activity.getString(it) }
        messageText = listOfNotNull(messageId?.let { activity.getString(it) }, message)
            .joinToString("\n").ifEmpty { null }
        animResource = animRes
        setCancellable(isCancellable)
        addPositiveButton(activity.getString(okText ?: R.string.sap_ok), onOk)
        noText?.let { addNegativeButton(activity.getString(it), onNo) }
    }
    currentDialog = sapDialog.build().show()
}
