/*
 * Holds references to the tab strip, view pager and container views of selling_page_layout, plus a
 * bindable SellingViewModel slot. Static factories either inflate that layout or bind an existing
 * view of it. Every factory goes through ViewDataBinding with R.layout.selling_page_layout and
 * returns the concrete subclass, which implements setViewModel.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.balance.SellingViewModel;

public abstract class SellingPageLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout balanceFragmentContainer;

    @NonNull
    public final RelativeLayout baseRL;

    @NonNull
    public final RelativeLayout fragmentContainerRL;

    @NonNull
    public final TabLayout slidingTabs;

    @NonNull
    public final ViewPager viewpager;

    /**
     * Last model passed to setViewModel, null until then, and returned unchanged by getViewModel.
     */
    @Bindable
    protected SellingViewModel mViewModel;

    /**
     * Assigns the five views found by the subclass; the subclass passes 0 for _localFieldCount
     * since it observes no field.
     */
    protected SellingPageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       FrameLayout balanceFragmentContainer, RelativeLayout baseRL,
                                       RelativeLayout fragmentContainerRL, TabLayout slidingTabs,
                                       ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.balanceFragmentContainer = balanceFragmentContainer;
        this.baseRL = baseRL;
        this.fragmentContainerRL = fragmentContainerRL;
        this.slidingTabs = slidingTabs;
        this.viewpager = viewpager;
    }

    public abstract void setViewModel(@Nullable SellingViewModel viewModel);

    @Nullable
    public SellingViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates into root with the default binding component, attaching only when attachToRoot is
     * true.
     */
    @NonNull
    public static SellingPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SellingPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SellingPageLayoutBinding>inflateInternal(inflater, R.layout.selling_page_layout, root, attachToRoot, component);
    }

    /**
     * With no parent and no attachment, the root view's layout parameters are not resolved against
     * a container.
     */
    @NonNull
    public static SellingPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SellingPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SellingPageLayoutBinding>inflateInternal(inflater, R.layout.selling_page_layout, null, false, component);
    }

    /**
     * Binds a view that already holds this layout and casts the library's result to this type.
     */
    public static SellingPageLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SellingPageLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (SellingPageLayoutBinding)bind(component, view, R.layout.selling_page_layout);
    }
}
