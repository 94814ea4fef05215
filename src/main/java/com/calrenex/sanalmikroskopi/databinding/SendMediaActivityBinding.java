/*
 * Holds the views of the send_media_activity layout as public final fields, plus a
 * SendFilesViewModel slot, and builds itself through inflate and bind factories. All factories end
 * in inflateInternal or the three-argument bind on that layout, which produce the concrete
 * subclass. The model can only be changed through the abstract setViewModel, while getViewModel
 * reads the protected field that the subclass writes.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class SendMediaActivityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addCaseInfoRL;

  @NonNull
  public final TextView addCaseInfoText;

  @NonNull
  public final TextView balanceTV;

  @NonNull
  public final CircleImageView cancelCaseInfoBtn;

  @NonNull
  public final RelativeLayout fragmentContainerRL;

  @NonNull
  public final TextInputEditText sendActNameET;

  @NonNull
  public final TextInputLayout sendActNameTIL;

  @NonNull
  public final RelativeLayout sendFilesBaseRelativeLayout;

  @Bindable
  protected SendFilesViewModel mViewModel;

  /**
   * The subclass passes 2 as _localFieldCount for the two LiveData values it watches, plus every
   * view cast from its mapped slot. The parameter order here has to match those casts.
   */
  protected SendMediaActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout addCaseInfoRL, TextView addCaseInfoText, TextView balanceTV,
      CircleImageView cancelCaseInfoBtn, RelativeLayout fragmentContainerRL,
      TextInputEditText sendActNameET, TextInputLayout sendActNameTIL,
      RelativeLayout sendFilesBaseRelativeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCaseInfoRL = addCaseInfoRL;
    this.addCaseInfoText = addCaseInfoText;
    this.balanceTV = balanceTV;
    this.cancelCaseInfoBtn = cancelCaseInfoBtn;
    this.fragmentContainerRL = fragmentContainerRL;
    this.sendActNameET = sendActNameET;
    this.sendActNameTIL = sendActNameTIL;
    this.sendFilesBaseRelativeLayout = sendFilesBaseRelativeLayout;
  }

  public abstract void setViewModel(@Nullable SendFilesViewModel viewModel);

  @Nullable
  public SendFilesViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component from DataBindingUtil; the deprecated overload below takes
   * the component explicitly.
   */
  @NonNull
  public static SendMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SendMediaActivityBinding>inflateInternal(inflater, R.layout.send_media_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SendMediaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendMediaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated root detached, for the caller to place.
    return ViewDataBinding.<SendMediaActivityBinding>inflateInternal(inflater, R.layout.send_media_activity, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout.
   */
  public static SendMediaActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SendMediaActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is looked up by the send_media_activity layout id, so view has to come
    // from that layout.
    return (SendMediaActivityBinding)bind(component, view, R.layout.send_media_activity);
  }
}
