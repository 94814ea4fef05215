/*
 * Holds typed references to the views of the balance_fragment_layout resource, along with the view
 * model they display, and offers static factories that create a binding for that layout. Each
 * inflate and bind factory passes R.layout.balance_fragment_layout to ViewDataBinding, which
 * decides which concrete binding to build. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. The view fields are fixed at
 * construction, while the view model sits in a protected field that a subclass fills through
 * setViewModel.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.balance.BalanceFragmentViewModel;

public abstract class BalanceFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseLL;

  @NonNull
  public final Button goToStoreButton;

  @NonNull
  public final Button minuteDetailsButton;

  @NonNull
  public final LinearLayout minuteLL;

  @NonNull
  public final LottieAnimationView rtcLoadingAnim;

  @NonNull
  public final TextView sellPageRemainingMinTW;

  @NonNull
  public final TextView sellPageRemainingStorageTW;

  @NonNull
  public final TextView sellPageUsedMinTW;

  @NonNull
  public final TextView sellPageUsedStorageTW;

  @NonNull
  public final CircularProgressBar storageCircularBar;

  @NonNull
  public final Button storageDetailsButton;

  @NonNull
  public final LinearLayout storageLL;

  @NonNull
  public final LottieAnimationView storageLoadingAnim;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it stays null until a
   * view model is set.
   */
  @Bindable
  protected BalanceFragmentViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding and fixes how many observable fields a subclass can
   * track. Each view argument is stored by its parameter position, so callers must pass them in
   * this order, not in layout order.
   */
  protected BalanceFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout baseLL, Button goToStoreButton, Button minuteDetailsButton,
      LinearLayout minuteLL, LottieAnimationView rtcLoadingAnim, TextView sellPageRemainingMinTW,
      TextView sellPageRemainingStorageTW, TextView sellPageUsedMinTW,
      TextView sellPageUsedStorageTW, CircularProgressBar storageCircularBar,
      Button storageDetailsButton, LinearLayout storageLL, LottieAnimationView storageLoadingAnim) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLL = baseLL;
    this.goToStoreButton = goToStoreButton;
    this.minuteDetailsButton = minuteDetailsButton;
    this.minuteLL = minuteLL;
    this.rtcLoadingAnim = rtcLoadingAnim;
    this.sellPageRemainingMinTW = sellPageRemainingMinTW;
    this.sellPageRemainingStorageTW = sellPageRemainingStorageTW;
    this.sellPageUsedMinTW = sellPageUsedMinTW;
    this.sellPageUsedStorageTW = sellPageUsedStorageTW;
    this.storageCircularBar = storageCircularBar;
    this.storageDetailsButton = storageDetailsButton;
    this.storageLL = storageLL;
    this.storageLoadingAnim = storageLoadingAnim;
  }

  /**
   * Abstract so the implementation can also mark its bindings dirty and schedule a rebind when the
   * model changes; null is accepted.
   */
  public abstract void setViewModel(@Nullable BalanceFragmentViewModel viewModel);

  @Nullable
  public BalanceFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BalanceFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so this is the overload to use when no custom
    // component has been set up.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BalanceFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root, but root still supplies its
    // layout parameters, as LayoutInflater does.
    return ViewDataBinding.<BalanceFragmentLayoutBinding>inflateInternal(inflater, R.layout.balance_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BalanceFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BalanceFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the root view gets no layout parameters
    // from a container.
    return ViewDataBinding.<BalanceFragmentLayoutBinding>inflateInternal(inflater, R.layout.balance_fragment_layout, null, false, component);
  }

  public static BalanceFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BalanceFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a balance_fragment_layout hierarchy, since the layout id given
    // here selects which binding is built for it.
    return (BalanceFragmentLayoutBinding)bind(component, view, R.layout.balance_fragment_layout);
  }
}
