/*
 * Extension functions that let a `DialogHolderActivity` show a loading dialog, an option list, a
 * yes/no question or a one-line text input, and close the current one. Every `show…` function does
 * nothing unless the receiver is also an `Activity`. When it is, the function dismisses whatever
 * `currentDialog` holds and then stores the new dialog there, so starting one dialog closes the
 * previous tracked one. The text-field dialog writes typed text into a caller-owned
 * `StringBuffer`, which the caller reads from its OK callback.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sylerex.cabpresentation.DialogHolderActivity
import com.sylerex.simpleanimationpopuplibrary.SapDialog
import com.google.android.material.textfield.TextInputLayout
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.show

fun DialogHolderActivity.showLoadingDialogWithText(
    stringResId: Int? = null,
    loadingString: String = (this as? Activity)?.getString(R.string.loading) ?: "Loading",
    isCancellable: Boolean = true,
    infoPopupButtonClick: () -> Unit = {}
) {
    if (this is Activity) {
        this.currentDialog?.dismiss()
        val builder = SapDialog(this).apply {
            setAnimResource(R.raw.sap_loading_anim)
            // A given `stringResId` takes precedence over `loadingString`.
            setMessageText(stringResId?.let { getString(it) } ?: loadingString)
            setCancellable(isCancellable)
            setLoopAnimation(true)
            // Only a cancellable loading dialog gets a cancel button and a cancel event hooked to
            // `infoPopupButtonClick`.
            if (isCancellable) {
                val cancelString = getString(R.string.cancel)
                addPositiveButton(cancelString) { this.cancel() }
                addCancelEvent(infoPopupButtonClick)
            }
        }
        this.currentDialog = builder.build().show()
    }
}

fun DialogHolderActivity.showOptionsDialog(
    charSequence: Array<CharSequence>,
    title: String,
    optionSelectedCallback: (Int) -> Unit
) {
    if (this is Activity) {
        currentDialog?.dismiss()
        val dialog = AlertDialog.Builder(this).apply {
            setTitle(title)
            // `which` is the zero-based index into `charSequence`, so the caller maps it back to
            // its own array.
            setItems(charSequence) { _, which -> optionSelectedCallback.invoke(which) }
        }.show()
        this.currentDialog = dialog
    }
}

fun DialogHolderActivity.showYesNoDialog(
    message: String,
    onNoClicked: () -> Unit = {},
    onYesClicked: () -> Unit
) {

    if (this is Activity) {
        this.currentDialog?.dismiss()
        val sapDialog = SapDialog(this).apply {
            setMessageText(message)
            setAnimResource(R.raw.question_mark)
            val yes = getString(R.string.yes)
            addPositiveButton(yes) {
                onYesClicked.invoke()
            }
            val no = getString(R.string.no)
            addNegativeButton(no) {
                onNoClicked.invoke()
            }
        }

        this.currentDialog = sapDialog.build().show()
    }
}

fun DialogHolderActivity.showTextFieldDialog(
    hint: String? = "",
    messageStringBuffer: StringBuffer,
    okBtnString: String? = null,
    title: String? = null,
    minimumCharWarningWillBeAddedToHint: Boolean = false,
    // minimum karakter limiti olan durumlarda, minimum karakter sınırına ulaşınılmadan onay butonunu aktif etmemek için
    minimumCharLimitOkButton: Boolean = false,
    isCancellable: Boolean = true,
    minimumCharLength: Int = 3,
    onCancelCallback: () -> Unit = {},
    onOkButtonClickedCallback: () -> Unit = {},
    longHintText: String? = null
) {
    if (this is Activity) {
        this.currentDialog?.dismiss()
        // The layout is expected to contain the edit text, the long-hint view and the input
        // layout; any one missing is skipped by the `findViewById` safe calls.
        val alertDialog = AlertDialog.Builder(
            this, R.style.AlertDialogTheme
        ).apply {
            setView(R.layout.text_field_popup_layout)
            // This local shadows the parameter, so a null `okBtnString` becomes the localized OK
            // text.
            val okBtnString = okBtnString ?: getString(R.string.ok)
            setPositiveButton(okBtnString) { _, _ ->
                onOkButtonClickedCallback.invoke()
            }
        }.create()
        title?.let { alertDialog.setTitle(it) }
        alertDialog.setOnCancelListener {
            onCancelCallback.invoke()
        }

        // `show()` comes before `getButton` and `findViewById` because the dialog's views and
        // buttons do not exist until it is shown.
        alertDialog.show()
        alertDialog.setCancelable(isCancellable)
        if (minimumCharLimitOkButton) {
            // OK starts disabled even when the prefilled text already meets the minimum. It is
            // re-enabled only by a later edit, since `setText` runs before the listener is
            // attached.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        }
        alertDialog.findViewById<EditText>(R.id.text_field_popup_ET)?.let { editText ->
            editText.setText(messageStringBuffer)
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int, before: Int, count: Int
                ) {
                    // The whole buffer is replaced on each change, so it always mirrors the field
                    // and the caller sees the final text when OK is pressed.
                    messageStringBuffer.replace(
                        0, messageStringBuffer.length,
                        s.toString()
                    )
                    if (minimumCharLimitOkButton) {
                        // With `minimumCharLength` 3, typing "ab" keeps OK disabled and "abc"
                        // enables it.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                            editText.text.length >= minimumCharLength
                    }
                }
            })

        }
        // Falls back to the input layout hint when there is no long hint or its view is missing
        longHintText?.let {
            alertDialog.findViewById<TextView>(R.id.longHint)?.let { hint ->
                hint.show()
                hint.text = longHintText
            }
        } ?: run {
            alertDialog.findViewById<TextInputLayout>(R.id.text_field_popup_TIL)?.let { textInputLayout ->
                if (minimumCharWarningWillBeAddedToHint) {
                    // With a hint of "Name" and a minimum of 3, the hint becomes "Name", a line
                    // break, then the localized minimum text followed by ": 3".
                    val hintText =
                        this.getString(R.string.minimum_text_len_is) + ": " + minimumCharLength.toString()
                    if (hint.isNullOrBlank()) {
                        textInputLayout.hint = hintText
                    } else {
                        textInputLayout.hint = hint + "\n" + " $hintText"
                    }
                } else {
                    // A null hint becomes an empty string rather than leaving the layout's
                    // previous hint.
                    textInputLayout.hint = hint ?: ""
                }
            }
        }

        this.currentDialog = alertDialog
    }
}

fun DialogHolderActivity.dismissCurrentDialog() {
    // This does not require the receiver to be an `Activity`, and it leaves the dismissed dialog
    // stored in `currentDialog`.
    this.currentDialog?.dismiss()
}
