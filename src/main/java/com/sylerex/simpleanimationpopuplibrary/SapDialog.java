/*
 * Setters only store values; build() reads them at that moment to inflate the layout, start the
 * animation, fill the texts and wire the buttons, so later setter calls do not reach views already
 * built. build() returns an AlertDialog.Builder whose create() stores the dialog it makes in the
 * dialog field, and AlertDialog.Builder.show() goes through create(), so build().show() fills that
 * field. The button listeners and cancel() act through it: they do nothing before a dialog exists,
 * and after a second build().show() they act on the newest one.
 */
package com.sylerex.simpleanimationpopuplibrary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builder of the animated popup: a Lottie animation, an optional title and message and up to two
 * buttons, each of which closes the popup before running its action. build().show() shows it and
 * returns the Dialog.
 */
public class SapDialog {
    private final Activity activity;
    private String titleText;
    private String messageText;
    /**
     * Null means no animation was chosen; build() then uses R.raw.sap_error_anim.
     */
    private Integer animResource;
    /**
     * Handed to setCancelable in build(); true unless setCancellable(false) is called.
     */
    private boolean cancellable = true;
    private boolean loopAnimation = false;
    private String positiveText;
    private Function0<Unit> positiveClick;
    private String negativeText;
    private Function0<Unit> negativeClick;
    /**
     * Read when the cancel listener fires, not when build() runs, but a listener is only attached
     * if this was non-null when build() ran.
     */
    private Function0<Unit> cancelEvent;
    /**
     * Set only by the create() of the builder build() returns; null until then, and replaced by
     * each later create().
     */
    private AlertDialog dialog;

    public SapDialog(Activity activity) {
        this.activity = activity;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public Integer getAnimResource() {
        return animResource;
    }

    /**
     * A raw Lottie resource; without one the error animation is shown.
     */
    public void setAnimResource(Integer animResource) {
        this.animResource = animResource;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setLoopAnimation(boolean loopAnimation) {
        this.loopAnimation = loopAnimation;
    }

    public void addPositiveButton(String text, Function0<Unit> onClick) {
        positiveText = text;
        positiveClick = onClick;
    }

    public void addNegativeButton(String text, Function0<Unit> onClick) {
        negativeText = text;
        negativeClick = onClick;
    }

    /**
     * Runs when the popup is cancelled: back, a touch outside while cancellable, or cancel().
     */
    public void addCancelEvent(Function0<Unit> onCancel) {
        cancelEvent = onCancel;
    }

    /**
     * Cancels the popup shown from this builder, if any.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public AlertDialog.Builder build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.sap_dialog_layout, null);
        LottieAnimationView animationView = view.findViewById(R.id.sapAnimationView);
        animationView.setAnimation(animResource != null ? animResource : R.raw.sap_error_anim);
        // A repeat count of 0 plays the animation once; INFINITE loops it.
        animationView.setRepeatCount(loopAnimation ? LottieDrawable.INFINITE : 0);
        animationView.playAnimation();
        setText(view.findViewById(R.id.sapTitleTv), titleText);
        setText(view.findViewById(R.id.sapMessageTv), messageText);
        setButton(view.findViewById(R.id.sapButtonPositive), positiveText, positiveClick);
        setButton(view.findViewById(R.id.sapButtonNegative), negativeText, negativeClick);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity) {
            @Override
            public AlertDialog create() {
                dialog = super.create();
                return dialog;
            }
        };
        builder.setView(view);
        builder.setCancelable(cancellable);
        if (cancelEvent != null) {
            // The listener reads cancelEvent only when the popup is cancelled, so a later
            // addCancelEvent with a new action replaces the old one.
            builder.setOnCancelListener(d -> cancelEvent.invoke());
        }
        return builder;
    }

    /**
     * Null or empty text hides the view; text of only spaces is still shown.
     */
    private static void setText(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void setButton(Button button, String text, Function0<Unit> onClick) {
        // Without text the button keeps the visibility its layout gives it and the click action is
        // never attached.
        if (text == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(v -> {
            // dismiss, not cancel, so a button click never runs the cancel action; the popup is
            // closed before onClick runs.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (onClick != null) {
                onClick.invoke();
            }
        });
    }
}
