/*
 * Abstract binding for dashboard_activity_layout. It holds view references fixed at construction
 * and a bindable DashboardViewModel that subclasses store through setViewModel. Each inflate and
 * bind overload ends in ViewDataBinding with R.layout.dashboard_activity_layout, which creates the
 * concrete implementation. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardViewModel;

/**
 * Binding for dashboard_activity_layout: the drawer, its toolbar, the tiles and the two drawers.
 */
public abstract class DashboardActivityLayoutBinding extends ViewDataBinding {
  /**
   * The layout root; the implementation takes it from slot 0.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout inAppNotificationDrawerFragmentLayout;

  @NonNull
  public final ImageView mainActNotificationIconIV;

  @NonNull
  public final TextView mainActNotificationTV;

  @NonNull
  public final MainScreenItem manualSessionfActivitytMainItem;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final NavigationView navigationViewRTL;

  @NonNull
  public final MainScreenItem openEduMatActivitytMainItem;

  @NonNull
  public final MainScreenItem openLiveConsActivityMainItem;

  @NonNull
  public final MainScreenItem openSendCaseActivitytMainItem;

  @NonNull
  public final MainScreenItem openSendCaseToMyselfActivitytMainItem;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final MainScreenItem userManagementActivitytMainItem;

  @Bindable
  protected DashboardViewModel mViewModel;

  /**
   * Stores the views exactly as given, with no checks, so non-null holds only if the caller's
   * bindings array has every slot filled. _localFieldCount is the number of observed fields, which
   * the implementation passes as 0.
   */
  protected DashboardActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout,
      FrameLayout inAppNotificationDrawerFragmentLayout,
      ImageView mainActNotificationIconIV,
      TextView mainActNotificationTV,
      MainScreenItem manualSessionfActivitytMainItem,
      NavigationView navigationView,
      NavigationView navigationViewRTL,
      MainScreenItem openEduMatActivitytMainItem,
      MainScreenItem openLiveConsActivityMainItem,
      MainScreenItem openSendCaseActivitytMainItem,
      MainScreenItem openSendCaseToMyselfActivitytMainItem,
      Toolbar toolbar,
      TextView toolbarTitle,
      MainScreenItem userManagementActivitytMainItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.inAppNotificationDrawerFragmentLayout = inAppNotificationDrawerFragmentLayout;
    this.mainActNotificationIconIV = mainActNotificationIconIV;
    this.mainActNotificationTV = mainActNotificationTV;
    this.manualSessionfActivitytMainItem = manualSessionfActivitytMainItem;
    this.navigationView = navigationView;
    this.navigationViewRTL = navigationViewRTL;
    this.openEduMatActivitytMainItem = openEduMatActivitytMainItem;
    this.openLiveConsActivityMainItem = openLiveConsActivityMainItem;
    this.openSendCaseActivitytMainItem = openSendCaseActivitytMainItem;
    this.openSendCaseToMyselfActivitytMainItem = openSendCaseToMyselfActivitytMainItem;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.userManagementActivitytMainItem = userManagementActivitytMainItem;
  }

  public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

  @Nullable
  public DashboardViewModel getViewModel() {
    // Returns whatever the implementation last stored, or null.
    return mViewModel;
  }

  /**
   * The parent supplies layout params, and attachToRoot decides whether the new view is added to
   * it.
   */
  @NonNull
  public static DashboardActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardActivityLayoutBinding>inflateInternal(inflater, R.layout.dashboard_activity_layout, root, attachToRoot, component);
  }

  /**
   * No parent, so no parent layout params, and the view is never attached.
   */
  @NonNull
  public static DashboardActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DashboardActivityLayoutBinding>inflateInternal(inflater, R.layout.dashboard_activity_layout, null, false, component);
  }

  /**
   * For a view already inflated from this layout; the layout id lets the shared bind step pick
   * this layout's implementation.
   */
  public static DashboardActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DashboardActivityLayoutBinding)bind(component, view, R.layout.dashboard_activity_layout);
  }
}
