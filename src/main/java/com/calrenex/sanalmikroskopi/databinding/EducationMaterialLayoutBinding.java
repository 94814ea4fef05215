/*
 * Abstract binding for education_material_layout. It holds the layout's two views and a bindable
 * EducationMaterialsViewModel, which the implementation stores through setViewModel. Every inflate
 * and bind overload ends in ViewDataBinding with R.layout.education_material_layout, and the
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsViewModel;

/**
 * Binding for education_material_layout: the add button and the container of the materials list.
 */
public abstract class EducationMaterialLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton eduMatFabBtn;

  @NonNull
  public final RelativeLayout eduMatFragmentContainerRL;

  @Bindable
  protected EducationMaterialsViewModel mViewModel;

  /**
   * Stores the views exactly as given, with no null checks.
   */
  protected EducationMaterialLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton eduMatFabBtn,
      RelativeLayout eduMatFragmentContainerRL) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eduMatFabBtn = eduMatFabBtn;
    this.eduMatFragmentContainerRL = eduMatFragmentContainerRL;
  }

  public abstract void setViewModel(@Nullable EducationMaterialsViewModel viewModel);

  @Nullable
  public EducationMaterialsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The parent supplies layout params, and attachToRoot decides whether the view is added to it.
   */
  @NonNull
  public static EducationMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EducationMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EducationMaterialLayoutBinding>inflateInternal(inflater, R.layout.education_material_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view is never attached.
   */
  @NonNull
  public static EducationMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EducationMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EducationMaterialLayoutBinding>inflateInternal(inflater, R.layout.education_material_layout, null, false, component);
  }

  /**
   * For a view already inflated from education_material_layout; the layout id picks its
   * implementation.
   */
  public static EducationMaterialLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EducationMaterialLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (EducationMaterialLayoutBinding)bind(component, view, R.layout.education_material_layout);
  }
}
