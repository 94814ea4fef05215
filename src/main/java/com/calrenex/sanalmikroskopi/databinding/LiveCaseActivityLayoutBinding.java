/*
 * Offers static calls that inflate live_case_activity_layout or attach to an already inflated copy
 * of it, and returns the binding typed as this class. Each overload without a component fills in
 * DataBindingUtil's default component and delegates to the overload that takes one. That overload
 * goes through inflateInternal or bind with this layout's id.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

/**
 * Base type for live_case_activity_layout, which has no variables and no views with ids.
 */
public abstract class LiveCaseActivityLayoutBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observables the subclass tracks; the implementation passes
     * 0.
     */
    protected LiveCaseActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * With attachToRoot true the inflated layout is added to root. With false, root only supplies
     * layout params.
     */
    @NonNull
    public static LiveCaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is handed on to the binding that inflateInternal creates for this layout id.
     */
    @NonNull
    @Deprecated
    public static LiveCaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LiveCaseActivityLayoutBinding>inflateInternal(inflater, R.layout.live_case_activity_layout, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given layout params from a
     * container.
     */
    @NonNull
    public static LiveCaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * null parent and attachToRoot false: the returned root stands alone until the caller adds it
     * somewhere.
     */
    @NonNull
    @Deprecated
    public static LiveCaseActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LiveCaseActivityLayoutBinding>inflateInternal(inflater, R.layout.live_case_activity_layout, null, false, component);
    }

    /**
     * Binds a view that was already inflated from this layout, using the default component.
     */
    public static LiveCaseActivityLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only for a view inflated from live_case_activity_layout.
     */
    @Deprecated
    public static LiveCaseActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (LiveCaseActivityLayoutBinding)bind(component, view, R.layout.live_case_activity_layout);
    }
}
