/*
 * Declares the binding type for background_operations_activity_layout, whose one bound view is the
 * FrameLayout baseLayout. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with that layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

public abstract class BackgroundOperationsActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout baseLayout;

  /**
   * _localFieldCount is the number of observed fields given to ViewDataBinding; baseLayout is
   * final and set once here.
   */
  protected BackgroundOperationsActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout baseLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLayout = baseLayout;
  }

  @NonNull
  public static BackgroundOperationsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackgroundOperationsActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.background_operations_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BackgroundOperationsActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackgroundOperationsActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attach is false, so the view is inflated on its own and the caller
    // must attach it.
    return ViewDataBinding.<BackgroundOperationsActivityLayoutBinding>inflateInternal(inflater, R.layout.background_operations_activity_layout, null, false, component);
  }

  /**
   * Wraps a view of this layout that has already been inflated, instead of inflating a new one.
   */
  public static BackgroundOperationsActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackgroundOperationsActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the binding returned for this layout id is of this type.
    return (BackgroundOperationsActivityLayoutBinding)bind(component, view, R.layout.background_operations_activity_layout);
  }
}
