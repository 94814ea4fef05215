/*
 * Holds direct references to the views of the send_file_holder_fragment_layout layout and a slot
 * for a SendFileHolderViewModel, and builds itself by inflating or binding that layout. Every
 * static factory ends in either inflateInternal or the three-argument bind. Those pick the
 * concrete subclass for the layout and hand it the mapped views, and the constructor only copies
 * the views into public final fields. Callers read views through the fields and change the model
 * only through the abstract setViewModel, while getViewModel reads the shared protected field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFileHolderViewModel;
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.TPFabMenu;

public abstract class SendFileHolderFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TPFabMenu floatingActionMenu;

  @NonNull
  public final FloatingActionButton pickFromGallery;

  @NonNull
  public final FloatingActionButton pickFromGalleryImage;

  @NonNull
  public final FloatingActionButton pickFromGallerySoundRecord;

  @NonNull
  public final FloatingActionButton pickFromGalleryVideo;

  @NonNull
  public final FloatingActionButton pickFromMyfiles;

  @NonNull
  public final TextView pleaseAddFileTextview;

  @NonNull
  public final FloatingActionButton recordSound;

  @NonNull
  public final FloatingActionButton recordVideo;

  @NonNull
  public final RecyclerView sendFileHolderRecyclerView;

  @NonNull
  public final RelativeLayout sendFilesFragmentBaseRL;

  @NonNull
  public final FloatingActionButton takePohoto;

  @Bindable
  protected SendFileHolderViewModel mViewModel;

  /**
   * Takes each view already resolved from the layout. The subclass decides which view goes to
   * which parameter, so this parameter order must match the casts it passes.
   */
  protected SendFileHolderFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TPFabMenu floatingActionMenu, FloatingActionButton pickFromGallery,
      FloatingActionButton pickFromGalleryImage, FloatingActionButton pickFromGallerySoundRecord,
      FloatingActionButton pickFromGalleryVideo, FloatingActionButton pickFromMyfiles,
      TextView pleaseAddFileTextview, FloatingActionButton recordSound,
      FloatingActionButton recordVideo, RecyclerView sendFileHolderRecyclerView,
      RelativeLayout sendFilesFragmentBaseRL, FloatingActionButton takePohoto) {
    // _localFieldCount sizes the base class's table of watched observables, with one entry per
    // observed field.
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingActionMenu = floatingActionMenu;
    this.pickFromGallery = pickFromGallery;
    this.pickFromGalleryImage = pickFromGalleryImage;
    this.pickFromGallerySoundRecord = pickFromGallerySoundRecord;
    this.pickFromGalleryVideo = pickFromGalleryVideo;
    this.pickFromMyfiles = pickFromMyfiles;
    this.pleaseAddFileTextview = pleaseAddFileTextview;
    this.recordSound = recordSound;
    this.recordVideo = recordVideo;
    this.sendFileHolderRecyclerView = sendFileHolderRecyclerView;
    this.sendFilesFragmentBaseRL = sendFilesFragmentBaseRL;
    this.takePohoto = takePohoto;
  }

  public abstract void setViewModel(@Nullable SendFileHolderViewModel viewModel);

  @Nullable
  public SendFileHolderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Convenience form that uses whatever default binding component DataBindingUtil holds, which is
   * null unless one was set app-wide.
   */
  @NonNull
  public static SendFileHolderFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendFileHolderFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, and the binding is still
    // returned for the layout's own root view.
    return ViewDataBinding.<SendFileHolderFragmentLayoutBinding>inflateInternal(inflater, R.layout.send_file_holder_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SendFileHolderFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SendFileHolderFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned views stay detached and the caller must add the
    // root itself.
    return ViewDataBinding.<SendFileHolderFragmentLayoutBinding>inflateInternal(inflater, R.layout.send_file_holder_fragment_layout, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout instead of inflating a new one.
   */
  public static SendFileHolderFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SendFileHolderFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding class by this layout's id, so view must come from that
    // layout.
    return (SendFileHolderFragmentLayoutBinding)bind(component, view, R.layout.send_file_holder_fragment_layout);
  }
}
