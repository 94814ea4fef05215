/*
 * Binds one list-row layout to two variables, a GenericListItemWrapper model and a Config, and
 * exposes every id'd view of the row as a final field. Any of the static factories inflates or
 * attaches the layout, and each one ends in ViewDataBinding.inflateInternal or bind with the same
 * layout resource. A caller then passes data through setModel and setConfig, which subclasses
 * implement to store the value and schedule a rebind. The getters only return what was last
 * stored.
 */
package com.sylerex.genericlistfragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylerex.genericlistfragment.Config;
import com.sylerex.genericlistfragment.R;
import com.sylerex.genericlistfragment.view.GenericListItemWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract so that the concrete subclass supplies the setters and the binding logic, while callers
 * depend only on these view fields and factories.
 */
public abstract class GenericListFragmentListRowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView commSelectorRowBadgePlusTv;

  @NonNull
  public final ProgressBar processingActionPB;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectFragmentLvDetailTv;

  @NonNull
  public final CircleImageView selectFragmentLvRowImage;

  @NonNull
  public final TextView selectFragmentLvRowNameTv;

  @NonNull
  public final ImageView selectFragmentLvRowOptsIB;

  @NonNull
  public final ImageView selectFragmentLvRowProgressActIB;

  @NonNull
  public final ImageView selectFragmentLvRowTickIB;

  @NonNull
  public final View statusDot;

  /**
   * Last value given to setModel, or null before the first call or after setModel(null); the row
   * then falls back to default view states.
   */
  @Bindable
  protected GenericListItemWrapper mModel;

  /**
   * Last value given to setConfig; it drives the options button and the tick icon, independently
   * of the model.
   */
  @Bindable
  protected Config mConfig;

  /**
   * The subclass resolves every view before calling this constructor, so the fields are final and
   * set exactly once; the local field count is handed to ViewDataBinding unchanged.
   */
  protected GenericListFragmentListRowLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView commSelectorRowBadgePlusTv, ProgressBar processingActionPB,
      ProgressBar progressBar, TextView selectFragmentLvDetailTv,
      CircleImageView selectFragmentLvRowImage, TextView selectFragmentLvRowNameTv,
      ImageView selectFragmentLvRowOptsIB, ImageView selectFragmentLvRowProgressActIB,
      ImageView selectFragmentLvRowTickIB, View statusDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commSelectorRowBadgePlusTv = commSelectorRowBadgePlusTv;
    this.processingActionPB = processingActionPB;
    this.progressBar = progressBar;
    this.selectFragmentLvDetailTv = selectFragmentLvDetailTv;
    this.selectFragmentLvRowImage = selectFragmentLvRowImage;
    this.selectFragmentLvRowNameTv = selectFragmentLvRowNameTv;
    this.selectFragmentLvRowOptsIB = selectFragmentLvRowOptsIB;
    this.selectFragmentLvRowProgressActIB = selectFragmentLvRowProgressActIB;
    this.selectFragmentLvRowTickIB = selectFragmentLvRowTickIB;
    this.statusDot = statusDot;
  }

  /**
   * Implementations must store the value in mModel, because getModel reads that field directly.
   */
  public abstract void setModel(@Nullable GenericListItemWrapper model);

  @Nullable
  public GenericListItemWrapper getModel() {
    return mModel;
  }

  /**
   * Implementations must store the value in mConfig, because getConfig reads that field directly.
   */
  public abstract void setConfig(@Nullable Config config);

  @Nullable
  public Config getConfig() {
    return mConfig;
  }

  /**
   * Delegates to the four-argument overload with the default component, so the result follows the
   * usual LayoutInflater rules for root and attachToRoot.
   */
  @NonNull
  public static GenericListFragmentListRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own binding component; the component is forwarded to
   * inflateInternal together with the row layout resource.
   */
  @NonNull
  @Deprecated
  public static GenericListFragmentListRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GenericListFragmentListRowLayoutBinding>inflateInternal(inflater, R.layout.generic_list_fragment_list_row_layout, root, attachToRoot, component);
  }

  /**
   * Has no parent, so it goes through the component overload, which passes a null root and false
   * for attachToRoot.
   */
  @NonNull
  public static GenericListFragmentListRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null root, LayoutInflater cannot apply any parent-derived layout params, so the caller
   * must set them when adding the row to a list.
   */
  @NonNull
  @Deprecated
  public static GenericListFragmentListRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GenericListFragmentListRowLayoutBinding>inflateInternal(inflater, R.layout.generic_list_fragment_list_row_layout, null, false, component);
  }

  /**
   * Used when the row view already exists, for example a recycled item view; it delegates with the
   * default component.
   */
  public static GenericListFragmentListRowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GenericListFragmentListRowLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind method returns a general ViewDataBinding.
    return (GenericListFragmentListRowLayoutBinding)bind(component, view, R.layout.generic_list_fragment_list_row_layout);
  }
}
