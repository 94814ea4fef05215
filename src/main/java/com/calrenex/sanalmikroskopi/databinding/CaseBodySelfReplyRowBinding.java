/*
 * Holds the layout for the user's own reply rows: a bubble container, an expert name text view and
 * one bindable CaseReplyShowItem model. It mirrors the other reply row type field for field but
 * inflates R.layout.case_body_self_reply_row, and its concrete subclass defines how setModel fills
 * the views.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daasuu.bl.BubbleLayout;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem;

public abstract class CaseBodySelfReplyRowBinding extends ViewDataBinding {

    @NonNull
    public final BubbleLayout bubbleLayout;

    @NonNull
    public final TextView expertNameTV;

    /**
     * Written only by the subclass's setModel; null until the first call.
     */
    @Bindable
    protected CaseReplyShowItem mModel;

    /**
     * _localFieldCount is the number of observable objects the subclass tracks; the views come
     * from slots it has already resolved.
     */
    protected CaseBodySelfReplyRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BubbleLayout bubbleLayout, TextView expertNameTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleLayout = bubbleLayout;
        this.expertNameTV = expertNameTV;
    }

    public abstract void setModel(@Nullable CaseReplyShowItem model);

    @Nullable
    public CaseReplyShowItem getModel() {
        return mModel;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the row is added to root.
     */
    @NonNull
    public static CaseBodySelfReplyRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CaseBodySelfReplyRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CaseBodySelfReplyRowBinding>inflateInternal(inflater, R.layout.case_body_self_reply_row, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching; the caller must place the returned root view.
     */
    @NonNull
    public static CaseBodySelfReplyRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CaseBodySelfReplyRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CaseBodySelfReplyRowBinding>inflateInternal(inflater, R.layout.case_body_self_reply_row, null, false, component);
    }

    /**
     * Expects a view inflated from case_body_self_reply_row; the base lookup result is cast to
     * this type.
     */
    public static CaseBodySelfReplyRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CaseBodySelfReplyRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (CaseBodySelfReplyRowBinding)bind(component, view, R.layout.case_body_self_reply_row);
    }
}
