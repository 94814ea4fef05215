/*
 * Declares the five views of tabbed_activity_base_layout and its TabbedBaseViewModel slot, along
 * with the static calls that inflate or bind that layout. The implementation finds the views and
 * passes them to the constructor. It also implements setViewModel, while getViewModel returns
 * whatever the last setViewModel stored in mViewModel. Each overload without a component fills in
 * DataBindingUtil's default component and delegates to the one that takes it.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel;

/**
 * Binding for tabbed_activity_base_layout: toolbar, tabs, pager, a fragment container and the FAB.
 */
public abstract class TabbedActivityBaseLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout fragmentContainerRL;

  @NonNull
  public final FloatingActionButton tabbedActivityBaseLayoutFAB;

  @NonNull
  public final TabLayout tabbedActivityTabLayout;

  @NonNull
  public final Toolbar tabbedActivityToolbar;

  @NonNull
  public final ViewPager tabbedActivityToolbarViewpager;

  @Bindable
  protected TabbedBaseViewModel mViewModel;

  /**
   * Called by the implementation after mapBindings has found the views. _localFieldCount is the
   * number of observables it tracks, and it passes 0.
   */
  protected TabbedActivityBaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout fragmentContainerRL,
      FloatingActionButton tabbedActivityBaseLayoutFAB,
      TabLayout tabbedActivityTabLayout,
      Toolbar tabbedActivityToolbar,
      ViewPager tabbedActivityToolbarViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerRL = fragmentContainerRL;
    this.tabbedActivityBaseLayoutFAB = tabbedActivityBaseLayoutFAB;
    this.tabbedActivityTabLayout = tabbedActivityTabLayout;
    this.tabbedActivityToolbar = tabbedActivityToolbar;
    this.tabbedActivityToolbarViewpager = tabbedActivityToolbarViewpager;
  }

  /**
   * Abstract so the implementation can set its dirty flag and request a rebind as well as store
   * the value.
   */
  public abstract void setViewModel(@Nullable TabbedBaseViewModel viewModel);

  /**
   * Returns null until a view model is set.
   */
  @Nullable
  public TabbedBaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root. With false, root only supplies
   * layout params.
   */
  @NonNull
  public static TabbedActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is handed on to the binding that inflateInternal creates for this layout id.
   */
  @NonNull
  @Deprecated
  public static TabbedActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TabbedActivityBaseLayoutBinding>inflateInternal(inflater, R.layout.tabbed_activity_base_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TabbedActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  @Deprecated
  public static TabbedActivityBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TabbedActivityBaseLayoutBinding>inflateInternal(inflater, R.layout.tabbed_activity_base_layout, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static TabbedActivityBaseLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabbedActivityBaseLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from tabbed_activity_base_layout.
    return (TabbedActivityBaseLayoutBinding)bind(component, view, R.layout.tabbed_activity_base_layout);
  }
}
