/*
 * Holds typed references to the views of case_body_fragment_layout, together with a
 * CaseBodyViewModel, and offers static inflate and bind factories. Each factory hands
 * R.layout.case_body_fragment_layout to ViewDataBinding, which decides which concrete binding to
 * build for it. The overloads without a component forward DataBindingUtil.getDefaultComponent() to
 * the deprecated ones. View fields are set once in the constructor, and the model field is filled
 * through a subclass's setViewModel.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.CaseBodyViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CaseBodyFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Group caseInfoGroup;

  @NonNull
  public final RecyclerView caseReplyChatRV;

  @NonNull
  public final SwipeRefreshLayout caseReplySRL;

  @NonNull
  public final CircleImageView consOwnerIV;

  @NonNull
  public final TextView receiverTitleTV;

  @NonNull
  public final TextView receiversTV;

  @NonNull
  public final EditText sendReplyET;

  @NonNull
  public final ImageView sendReplyIV;

  @NonNull
  public final TextView senderNameTV;

  @NonNull
  public final TextView senderTitleTV;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel returns it as is.
   */
  @Bindable
  protected CaseBodyViewModel mViewModel;

  /**
   * Every view argument is stored by its parameter position, so a caller must keep this order;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected CaseBodyFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group caseInfoGroup, RecyclerView caseReplyChatRV,
      SwipeRefreshLayout caseReplySRL, CircleImageView consOwnerIV, TextView receiverTitleTV,
      TextView receiversTV, EditText sendReplyET, ImageView sendReplyIV, TextView senderNameTV,
      TextView senderTitleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caseInfoGroup = caseInfoGroup;
    this.caseReplyChatRV = caseReplyChatRV;
    this.caseReplySRL = caseReplySRL;
    this.consOwnerIV = consOwnerIV;
    this.receiverTitleTV = receiverTitleTV;
    this.receiversTV = receiversTV;
    this.sendReplyET = sendReplyET;
    this.sendReplyIV = sendReplyIV;
    this.senderNameTV = senderNameTV;
    this.senderTitleTV = senderTitleTV;
  }

  /**
   * Abstract so the implementation can mark its bindings dirty and schedule a rebind along with
   * storing the model; null is accepted.
   */
  public abstract void setViewModel(@Nullable CaseBodyViewModel viewModel);

  @Nullable
  public CaseBodyViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CaseBodyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CaseBodyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root, though root still supplies
    // its layout parameters.
    return ViewDataBinding.<CaseBodyFragmentLayoutBinding>inflateInternal(inflater, R.layout.case_body_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CaseBodyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CaseBodyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container until
    // it is added somewhere.
    return ViewDataBinding.<CaseBodyFragmentLayoutBinding>inflateInternal(inflater, R.layout.case_body_fragment_layout, null, false, component);
  }

  public static CaseBodyFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaseBodyFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a case_body_fragment_layout hierarchy, since this layout id
    // selects which binding is built for it.
    return (CaseBodyFragmentLayoutBinding)bind(component, view, R.layout.case_body_fragment_layout);
  }
}
