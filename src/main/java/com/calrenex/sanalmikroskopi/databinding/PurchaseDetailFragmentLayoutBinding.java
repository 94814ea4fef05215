/*
 * Holds references to the list, swipe-refresh container and floating action button of
 * purchase_detail_fragment_layout, plus a bindable BalanceDetailViewModel slot. Static factories
 * either inflate that layout or bind an existing view of it. Each factory resolves through
 * ViewDataBinding with R.layout.purchase_detail_fragment_layout and returns the concrete subclass,
 * which implements setViewModel.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.balance.BalanceDetailViewModel;

public abstract class PurchaseDetailFragmentLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView balanceDetailRecyclerView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    /**
     * Last model handed to setViewModel, null until then; getViewModel returns it as is.
     */
    @Bindable
    protected BalanceDetailViewModel mViewModel;

    /**
     * The subclass passes 0 for _localFieldCount because it observes no fields.
     */
    protected PurchaseDetailFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  RecyclerView balanceDetailRecyclerView, FloatingActionButton fab,
                                                  SwipeRefreshLayout swipeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.balanceDetailRecyclerView = balanceDetailRecyclerView;
        this.fab = fab;
        this.swipeContainer = swipeContainer;
    }

    public abstract void setViewModel(@Nullable BalanceDetailViewModel viewModel);

    @Nullable
    public BalanceDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates into root with the default binding component, attaching only when attachToRoot is
     * true; the four-argument form takes the component explicitly.
     */
    @NonNull
    public static PurchaseDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PurchaseDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PurchaseDetailFragmentLayoutBinding>inflateInternal(inflater, R.layout.purchase_detail_fragment_layout, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and never attaches, so layout parameters declared on the root view
     * are not resolved against a container.
     */
    @NonNull
    public static PurchaseDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PurchaseDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PurchaseDetailFragmentLayoutBinding>inflateInternal(inflater, R.layout.purchase_detail_fragment_layout, null, false, component);
    }

    /**
     * Binds a view already holding this layout, using the default component, and casts the binding
     * the library builds for that layout id to this type.
     */
    public static PurchaseDetailFragmentLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PurchaseDetailFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (PurchaseDetailFragmentLayoutBinding)bind(component, view, R.layout.purchase_detail_fragment_layout);
    }
}
