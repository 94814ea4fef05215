/*
 * Fills in an inflated popup layout. It picks the Lottie animation and sets looping and pausing,
 * then shows or hides the title and message views. It also wires up optional positive and negative
 * buttons. arrangeDialog finds each view by id in dialogView and hands each button to addButton.
 * addButton shows the button, sets its label and, on click, calls removeCurrentDialog with the
 * given SapFragment before the caller's callback.
 */
package com.sylerex.simpleanimationpopuplibrary

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class DefaultViewCreator {
    /**
     * Bu fonksiyon default olarak tanımlanan view'u istenirse customize eder.
     */
    fun arrangeDialog(
        dialogView: View,
        sapFragment: SapFragment,
        titleStr: String? = null,
        msgStr: String? = null,
        animRes: Int? = null,
        titleColorRes: Int = R.color.colorPrimary,
        autoStartAnimation: Boolean = true,
        loopAnimation: Boolean = false,
        positiveButtonStrRes: Int? = null,
        positiveButtonStr: String? = null,
        positiveButtonClick: (() -> Unit)? = null,

        negativeButtonStrRes: Int? = null,
        negativeButtonStr: String? = null,
        negativeButtonClick: (() -> Unit)? = null
    ) {
        // Every later use of this view goes through a null-safe call, so a layout without
        // sapAnimationView skips all animation steps.
        val sapAnimationView =
            dialogView.findViewById<LottieAnimationView>(R.id.sapAnimationView)
        // A given animRes wins. When animRes is null, the bundled sap_error_anim is used instead.
        if (animRes != null && sapAnimationView != null) {
            sapAnimationView.setAnimation(animRes)
        } else {
            sapAnimationView?.setAnimation(R.raw.sap_error_anim)
        }
        // INFINITE repeats without end, while 0 plays the animation once with no repeats.
        if (loopAnimation) {
            sapAnimationView?.repeatCount = LottieDrawable.INFINITE
        } else {
            sapAnimationView?.repeatCount = 0
        }
        // Nothing here starts the animation. When autoStartAnimation is false, it is only paused.
        if (!autoStartAnimation) {
            sapAnimationView?.pauseAnimation()
        }
        val titleTv = dialogView.findViewById<TextView>(R.id.sapTitleTv)
        val msgTv = dialogView.findViewById<TextView>(R.id.sapMessageTv)

        // A null title hides the title view instead of leaving it blank.
        if (titleStr != null) {
            titleTv.text = titleStr
        } else {
            titleTv.visibility = View.GONE
        }
        titleTv.setTextColor(titleColorRes)
        // Context.getColor exists from API 23 (M). Older versions fall back to the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleTv.setTextColor(dialogView.context.getColor(titleColorRes))
        } else {
            titleTv.setTextColor(dialogView.context.resources.getColor(titleColorRes))
        }
        // Both null and empty messages hide the message view. For example, msgStr = "" sets it to
        // GONE.
        if (msgStr != null) {
            if (msgStr.isNotEmpty()) {
                msgTv.text = msgStr
            } else {
                msgTv.visibility = View.GONE
            }
        } else {
            msgTv.visibility = View.GONE
        }



        // A literal label takes priority over a string resource. If both are null, this code
        // leaves the button untouched. A missing click handler is replaced by an empty lambda, so
        // a click still dismisses through addButton.
        if (positiveButtonStr != null) {

            if (positiveButtonClick != null)
                addButton(
                    dialogView,
                    sapFragment,
                    positiveButtonStr,
                    positiveButtonClick,
                    R.id.sapButtonPositive
                )
            else
                addButton(
                    dialogView,
                    sapFragment,
                    positiveButtonStr,
                    { },
                    R.id.sapButtonPositive
                )
        } else if (positiveButtonStrRes != null) {
            // The resource id is resolved against the dialog view's context.
            val buttonStr = dialogView.context.getString(positiveButtonStrRes)
            if (positiveButtonClick != null) addButton(
                dialogView,
                sapFragment,
                buttonStr,

                positiveButtonClick,
                R.id.sapButtonPositive
            )
            else addButton(
                dialogView,
                sapFragment,
                buttonStr,

                { },
                R.id.sapButtonPositive
            )
        }


        // Follows the same precedence and empty-handler rule as the positive button, but targets
        // sapButtonNegative.
        if (negativeButtonStr != null) {

            if (negativeButtonClick != null)
                addButton(
                    dialogView,
                    sapFragment,
                    negativeButtonStr,
                    negativeButtonClick,
                    R.id.sapButtonNegative
                )

            else
                addButton(
                    dialogView,
                    sapFragment,
                    negativeButtonStr,

                    { },
                    R.id.sapButtonNegative
                )
        } else if (negativeButtonStrRes != null) {
            val buttonStr = dialogView.context.getString(negativeButtonStrRes)
            if (negativeButtonClick != null) addButton(
                dialogView,
                sapFragment,
                buttonStr,

                negativeButtonClick,
                R.id.sapButtonNegative
            )
            else addButton(
                dialogView,
                sapFragment,
                buttonStr,

                { },
                R.id.sapButtonNegative
            )
        }
    }
    private fun addButton(
        dialogView: View,
        sapFragment: SapFragment,
        buttonText: String,
        clickEvent: () -> Unit = {},
        resId: Int
    ) {
        val pozitifBtn =
            dialogView.findViewById<Button>(resId)
        // The button is forced VISIBLE here, so a button only becomes visible through this code
        // once it has been given a label.
        pozitifBtn.visibility = View.VISIBLE
        pozitifBtn.text = buttonText
        // removeCurrentDialog runs before the caller's callback, so the callback always executes
        // after that call returns.
        pozitifBtn.setOnClickListener {
            removeCurrentDialog(sapFragment)
            clickEvent.invoke()
        }
    }
}
