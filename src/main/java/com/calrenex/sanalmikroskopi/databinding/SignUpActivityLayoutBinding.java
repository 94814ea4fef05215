/*
 * Holds the sign_up_activity_layout views as fields fixed at construction: ten TextInputEditText
 * fields, one TextInputLayout and signUpButton, plus a SignUpViewModel slot. Every static factory
 * inflates or binds that one layout, falling back to DataBindingUtil's default component when none
 * is given. The fields are filled by the constructor, which a concrete subclass calls. Reading the
 * model goes through getViewModel on the shared protected field, while writing it is left to the
 * abstract setViewModel.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.signinupout.presentation.SignUpViewModel;

public abstract class SignUpActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText refCodeET;

  @NonNull
  public final TextInputEditText signUPTitleET;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final TextInputEditText signUpEmailET;

  /**
   * The email input is the only one whose TextInputLayout is held, alongside its edit text.
   */
  @NonNull
  public final TextInputLayout signUpEmailTIL;

  @NonNull
  public final TextInputEditText signUpExpertAreasET;

  @NonNull
  public final TextInputEditText signUpInstitutionET;

  @NonNull
  public final TextInputEditText signUpNameET;

  @NonNull
  public final TextInputEditText signUpPassword2ET;

  @NonNull
  public final TextInputEditText signUpPasswordET;

  @NonNull
  public final TextInputEditText signUpPhoneET;

  @NonNull
  public final TextInputEditText signUpSurnameET;

  /**
   * Null until setViewModel runs; getViewModel returns whatever was stored last.
   */
  @Bindable
  protected SignUpViewModel mViewModel;

  /**
   * Twelve views follow _localFieldCount and must arrive in exactly this order. Ten of them share
   * the TextInputEditText type, so a swap would still compile and silently wire the wrong field.
   */
  protected SignUpActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText refCodeET, TextInputEditText signUPTitleET, Button signUpButton,
      TextInputEditText signUpEmailET, TextInputLayout signUpEmailTIL,
      TextInputEditText signUpExpertAreasET, TextInputEditText signUpInstitutionET,
      TextInputEditText signUpNameET, TextInputEditText signUpPassword2ET,
      TextInputEditText signUpPasswordET, TextInputEditText signUpPhoneET,
      TextInputEditText signUpSurnameET) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refCodeET = refCodeET;
    this.signUPTitleET = signUPTitleET;
    this.signUpButton = signUpButton;
    this.signUpEmailET = signUpEmailET;
    this.signUpEmailTIL = signUpEmailTIL;
    this.signUpExpertAreasET = signUpExpertAreasET;
    this.signUpInstitutionET = signUpInstitutionET;
    this.signUpNameET = signUpNameET;
    this.signUpPassword2ET = signUpPassword2ET;
    this.signUpPasswordET = signUpPasswordET;
    this.signUpPhoneET = signUpPhoneET;
    this.signUpSurnameET = signUpSurnameET;
  }

  public abstract void setViewModel(@Nullable SignUpViewModel viewModel);

  @Nullable
  public SignUpViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SignUpActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignUpActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout parameters for the inflated root
    // without adding it.
    return ViewDataBinding.<SignUpActivityLayoutBinding>inflateInternal(inflater, R.layout.sign_up_activity_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SignUpActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignUpActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the inflated root comes back detached, with no parent layout parameters
    // applied.
    return ViewDataBinding.<SignUpActivityLayoutBinding>inflateInternal(inflater, R.layout.sign_up_activity_layout, null, false, component);
  }

  public static SignUpActivityLayoutBinding bind(@NonNull View view) {
    // For a view that was already inflated from sign_up_activity_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignUpActivityLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is looked up by this layout's id, so view should come from that layout.
    return (SignUpActivityLayoutBinding)bind(component, view, R.layout.sign_up_activity_layout);
  }
}
