/*
 * Declares the data-binding type for the activity_my_profile layout. It exposes the layout's views
 * as final public fields and holds a bindable ProfileViewModel. Concrete subclasses supply
 * setViewModel and the binding logic. The static inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.sha.formvalidator.Form;
import com.sha.formvalidator.widget.FormEditText;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.profile.presentation.ProfileViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so instances come only from inflate or bind, which return a concrete subclass that
 * fills every view field.
 */
public abstract class ActivityMyProfileBinding extends ViewDataBinding {
  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CircleImageView imgProfile;

  @NonNull
  public final ScrollView myProfileBaseSv;

  @NonNull
  public final FloatingActionButton myProfileCameraFab;

  @NonNull
  public final FloatingActionButton myProfileChooseGalleryFab;

  @NonNull
  public final FloatingActionButton myProfileDeleteProfilePhotoFab;

  @NonNull
  public final FloatingActionMenu myProfileFabMenu;

  @NonNull
  public final ProgressBar myProfileProgress;

  @NonNull
  public final RelativeLayout myProfileRootLayout;

  @NonNull
  public final Form profileForm;

  @NonNull
  public final FormEditText txtDescription;

  @NonNull
  public final FormEditText txtMail;

  @NonNull
  public final FormEditText txtName;

  @NonNull
  public final FormEditText txtPhone;

  @NonNull
  public final FormEditText txtSurname;

  @NonNull
  public final FormEditText txtTitle;

  @NonNull
  public final RelativeLayout viewProfileImageContainer;

  /**
   * Written by a subclass's setViewModel and read back by getViewModel. It is null until a view
   * model is set.
   */
  @Bindable
  protected ProfileViewModel mViewModel;

  /**
   * Receives views that were already found in the inflated layout and stores each in its final
   * field. The binding component, root and local field count go to ViewDataBinding.
   */
  protected ActivityMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button changePasswordButton, FrameLayout fragmentContainer, CircleImageView imgProfile,
      ScrollView myProfileBaseSv, FloatingActionButton myProfileCameraFab,
      FloatingActionButton myProfileChooseGalleryFab,
      FloatingActionButton myProfileDeleteProfilePhotoFab,
      FloatingActionMenu myProfileFabMenu, ProgressBar myProfileProgress,
      RelativeLayout myProfileRootLayout, Form profileForm, FormEditText txtDescription,
      FormEditText txtMail, FormEditText txtName, FormEditText txtPhone, FormEditText txtSurname,
      FormEditText txtTitle, RelativeLayout viewProfileImageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePasswordButton = changePasswordButton;
    this.fragmentContainer = fragmentContainer;
    this.imgProfile = imgProfile;
    this.myProfileBaseSv = myProfileBaseSv;
    this.myProfileCameraFab = myProfileCameraFab;
    this.myProfileChooseGalleryFab = myProfileChooseGalleryFab;
    this.myProfileDeleteProfilePhotoFab = myProfileDeleteProfilePhotoFab;
    this.myProfileFabMenu = myProfileFabMenu;
    this.myProfileProgress = myProfileProgress;
    this.myProfileRootLayout = myProfileRootLayout;
    this.profileForm = profileForm;
    this.txtDescription = txtDescription;
    this.txtMail = txtMail;
    this.txtName = txtName;
    this.txtPhone = txtPhone;
    this.txtSurname = txtSurname;
    this.txtTitle = txtTitle;
    this.viewProfileImageContainer = viewProfileImageContainer;
  }

  /**
   * Nullable, so passing null clears the bound view model.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  @Nullable
  public ProfileViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the component overload with the default component, using the given parent and
   * attach flag.
   */
  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_my_profile under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ActivityMyProfileBinding>inflateInternal(inflater, R.layout.activity_my_profile, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, again using the default component.
   */
  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyProfileBinding>inflateInternal(inflater, R.layout.activity_my_profile, null, false, component);
  }

  public static ActivityMyProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result for activity_my_profile, so the view passed in is expected to be
   * that layout's root.
   */
  @Deprecated
  public static ActivityMyProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyProfileBinding)bind(component, view, R.layout.activity_my_profile);
  }
}
