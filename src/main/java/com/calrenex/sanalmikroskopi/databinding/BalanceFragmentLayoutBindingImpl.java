/*
 * Fills the balance views from seven LiveData fields of a BalanceFragmentViewModel and keeps them
 * current. Each field owns one bit of mDirtyFlags and one observer slot, 0 to 6. onFieldChange
 * sets that field's bit and returns true so the base class schedules a rebind; setViewModel sets
 * 0x80 and invalidateAll sets 0x100, and both request a rebind themselves. executeBindings takes
 * and clears the flags under the lock. It then re-reads and re-registers only the fields whose own
 * bit, the model bit or the invalidate bit is set, and writes the results into four text views,
 * the visibility of two animations and the progress of the circular bar.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.balance.BalanceFragmentViewModel;

public class BalanceFragmentLayoutBindingImpl extends BalanceFragmentLayoutBinding {

  /**
   * No included layouts, so mapping the tree has nothing to resolve through include tags.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives slots 8 to 13 of the bindings array to views that have ids but no bound values; the
   * constructor reads those slots for baseLL, minuteLL, the three buttons and storageLL.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.baseLL, 8);
    sViewsWithIds.put(R.id.minuteLL, 9);
    sViewsWithIds.put(R.id.minuteDetailsButton, 10);
    sViewsWithIds.put(R.id.storageLL, 11);
    sViewsWithIds.put(R.id.storageDetailsButton, 12);
    sViewsWithIds.put(R.id.goToStoreButton, 13);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Maps the inflated tree once into a 14-slot array, with slot 0 for the root, 1 to 7 for views
   * that receive values and 8 to 13 from sViewsWithIds, and passes that array to the private
   * constructor.
   */
  public BalanceFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private BalanceFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 7 is the number of LiveData fields observed, matching local field ids 0 to 6 in
    // onFieldChange. The casts take each view from its slot, for example sellPageUsedMinTW from
    // slot 1 and storageCircularBar from slot 4.
    super(bindingComponent, root, 7
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.Button) bindings[13]
        , (android.widget.Button) bindings[10]
        , (android.widget.LinearLayout) bindings[9]
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[4]
        , (android.widget.Button) bindings[12]
        , (android.widget.LinearLayout) bindings[11]
        , (com.airbnb.lottie.LottieAnimationView) bindings[6]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Resets the tags on the root and on each view that receives a bound value, now that every
    // view has been placed in its field.
    this.rootLayout.setTag(null);
    this.rtcLoadingAnim.setTag(null);
    this.sellPageRemainingMinTW.setTag(null);
    this.sellPageRemainingStorageTW.setTag(null);
    this.sellPageUsedMinTW.setTag(null);
    this.sellPageUsedStorageTW.setTag(null);
    this.storageCircularBar.setTag(null);
    this.storageLoadingAnim.setTag(null);
    // setRootTag stores this binding on the root so that a later bind of the same view can find
    // it. invalidateAll then marks everything dirty, so the first executeBindings writes every
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, which replaces the all-ones starting value. 0x100 is enough to
        // refresh everything, because every mask in executeBindings contains it: 0x181, for
        // instance, is 0x100 | 0x80 | 0x1.
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True whenever any bit is set, that is, between a change and the executeBindings pass
        // that clears it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 4 is the variable this binding maps to setViewModel and reports in notifyPropertyChanged.
    // Any other id returns false so the caller can tell the variable is not part of this layout,
    // while a non-model object with id 4 fails at the cast.
    if (4 == variableId) {
      setViewModel((BalanceFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable BalanceFragmentViewModel ViewModel) {
    // Bit 0x80 appears in every read mask, so a new model causes all seven fields to be re-read
    // and their observers moved to the new model's LiveData.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    // Tells listeners the viewModel property changed; requestRebind only schedules executeBindings
    // and does not run it here.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so slot 3
    // always means remainingMinText and bit 0x8. Each cast relies on that slot holding the
    // LiveData type registered there.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUsedStorageText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelRTCMinuteLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelUsedMinText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelRemainingMinText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeViewModelRemainingStorageText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeViewModelStorageLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 6 :
        return onChangeViewModelStorageProgress((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUsedStorageText(MutableLiveData<String> ViewModelUsedStorageText,
      int fieldId) {
    // Only fieldId 0 counts as a change; other ids return false and leave the flags as they are,
    // so no rebind follows.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRTCMinuteLoading(
      MutableLiveData<Boolean> ViewModelRTCMinuteLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUsedMinText(MutableLiveData<String> ViewModelUsedMinText,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRemainingMinText(
      MutableLiveData<String> ViewModelRemainingMinText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRemainingStorageText(
      MutableLiveData<String> ViewModelRemainingStorageText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelStorageLoading(MutableLiveData<Boolean> ViewModelStorageLoading,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelStorageProgress(MutableLiveData<Float> ViewModelStorageProgress,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing mDirtyFlags in one locked step means a change arriving during this pass
    // sets a fresh bit for the next pass rather than being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelRTCMinuteLoadingGetValue = false;
    java.lang.String viewModelUsedStorageTextGetValue = null;
    int viewModelStorageLoadingViewVISIBLEViewVISIBLEGone = 0;
    int viewModelRTCMinuteLoadingViewVISIBLEGoneViewVISIBL = 0;
    // Read once into a local, so the whole pass works against one model even if setViewModel runs
    // at the same time.
    com.calrenex.sanalmikroskopi.balance.BalanceFragmentViewModel viewModel = mViewModel;
    java.lang.String viewModelUsedMinTextGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRTCMinuteLoading = null;
    float viewModelStorageProgressGetValue = 0.0f;
    java.lang.String viewModelRemainingMinTextGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsedStorageText = null;
    java.lang.String viewModelRemainingStorageTextGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelStorageLoading = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsedMinText = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRemainingMinText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelStorageProgress = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRemainingStorageText = null;
    boolean viewModelStorageLoadingGetValue = false;

    // 0x1ff covers bits 0 to 8, meaning the seven fields, the model and invalidate-all. Every
    // write mask below also lies within it, so when none of these bits is set, nothing is read or
    // written.
    if ((dirtyFlags & 0x1ffL) != 0) {


      // Each read block runs when its own bit, 0x80 or 0x100 is set. For usedStorageText the mask
      // is 0x181, so a change to remainingMinText alone (0x8) skips this block.
      if ((dirtyFlags & 0x181L) != 0) {

        if (viewModel != null) {
          // read viewModel.usedStorageText
          viewModelUsedStorageText = viewModel.getUsedStorageText();
        }
        // Called even when viewModel is null: null removes the observer from slot 0, and a new
        // LiveData moves it there, so only the current model's field stays observed.
        updateLiveDataRegistration(0, viewModelUsedStorageText);


        if (viewModelUsedStorageText != null) {
          // read viewModel.usedStorageText.getValue()
          viewModelUsedStorageTextGetValue = viewModelUsedStorageText.getValue();
        }
      }
      if ((dirtyFlags & 0x182L) != 0) {

        if (viewModel != null) {
          // read viewModel.isRTCMinuteLoading
          viewModelRTCMinuteLoading = viewModel.isRTCMinuteLoading();
        }
        updateLiveDataRegistration(1, viewModelRTCMinuteLoading);


        if (viewModelRTCMinuteLoading != null) {
          // read viewModel.isRTCMinuteLoading.getValue()
          viewModelRTCMinuteLoadingGetValue = ViewDataBinding.safeUnbox(viewModelRTCMinuteLoading.getValue());
        }
        if ((dirtyFlags & 0x182L) != 0) {
          if (viewModelRTCMinuteLoadingGetValue) {
              dirtyFlags |= 0x1000L;
          }
          else {
              dirtyFlags |= 0x800L;
          }
        }


        // true gives VISIBLE and false gives GONE, so a hidden animation takes up no space in the
        // layout.
        viewModelRTCMinuteLoadingViewVISIBLEGoneViewVISIBL = ((viewModelRTCMinuteLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      if ((dirtyFlags & 0x184L) != 0) {

        if (viewModel != null) {
          // read viewModel.usedMinText
          viewModelUsedMinText = viewModel.getUsedMinText();
        }
        updateLiveDataRegistration(2, viewModelUsedMinText);


        if (viewModelUsedMinText != null) {
          // read viewModel.usedMinText.getValue()
          viewModelUsedMinTextGetValue = viewModelUsedMinText.getValue();
        }
      }
      if ((dirtyFlags & 0x188L) != 0) {

        if (viewModel != null) {
          // read viewModel.remainingMinText
          viewModelRemainingMinText = viewModel.getRemainingMinText();
        }
        // Slot 3 must match case 3 in onFieldChange; changing one without the other would route
        // remainingMinText changes to the wrong bit.
        updateLiveDataRegistration(3, viewModelRemainingMinText);


        if (viewModelRemainingMinText != null) {
          // read viewModel.remainingMinText.getValue()
          viewModelRemainingMinTextGetValue = viewModelRemainingMinText.getValue();
        }
      }
      if ((dirtyFlags & 0x190L) != 0) {

        if (viewModel != null) {
          // read viewModel.remainingStorageText
          viewModelRemainingStorageText = viewModel.getRemainingStorageText();
        }
        updateLiveDataRegistration(4, viewModelRemainingStorageText);


        if (viewModelRemainingStorageText != null) {
          // read viewModel.remainingStorageText.getValue()
          viewModelRemainingStorageTextGetValue = viewModelRemainingStorageText.getValue();
        }
      }
      if ((dirtyFlags & 0x1a0L) != 0) {

        if (viewModel != null) {
          // read viewModel.isStorageLoading
          viewModelStorageLoading = viewModel.isStorageLoading();
        }
        updateLiveDataRegistration(5, viewModelStorageLoading);


        if (viewModelStorageLoading != null) {
          // read viewModel.isStorageLoading.getValue()
          viewModelStorageLoadingGetValue = ViewDataBinding.safeUnbox(viewModelStorageLoading.getValue());
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
          if (viewModelStorageLoadingGetValue) {
              dirtyFlags |= 0x400L;
          }
          else {
              dirtyFlags |= 0x200L;
          }
        }


        // Same rule as the minute animation: a null or false storage loading value maps to GONE.
        viewModelStorageLoadingViewVISIBLEViewVISIBLEGone = ((viewModelStorageLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      if ((dirtyFlags & 0x1c0L) != 0) {

        if (viewModel != null) {
          // read viewModel.storageProgress
          viewModelStorageProgress = viewModel.getStorageProgress();
        }
        updateLiveDataRegistration(6, viewModelStorageProgress);


        if (viewModelStorageProgress != null) {
          // read viewModel.storageProgress.getValue()
          viewModelStorageProgressGetValue = ViewDataBinding.safeUnbox(viewModelStorageProgress.getValue());
        }
      }
    }
    // All writes come after all reads and each uses the same mask as its read block, so a view is
    // touched only when its value was re-read in this pass.
    if ((dirtyFlags & 0x182L) != 0) {

      this.rtcLoadingAnim.setVisibility(viewModelRTCMinuteLoadingViewVISIBLEGoneViewVISIBL);
    }
    if ((dirtyFlags & 0x188L) != 0) {

      // With no model, or a LiveData holding null, the value passed here is null.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sellPageRemainingMinTW, viewModelRemainingMinTextGetValue);
    }
    if ((dirtyFlags & 0x181L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sellPageUsedStorageTW, viewModelUsedStorageTextGetValue);
    }
    if ((dirtyFlags & 0x184L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sellPageUsedMinTW, viewModelUsedMinTextGetValue);
    }
    if ((dirtyFlags & 0x190L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sellPageRemainingStorageTW, viewModelRemainingStorageTextGetValue);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {

      // Receives 0.0f whenever the model or its progress value is absent, as traced above.
      this.storageCircularBar.setProgress(viewModelStorageProgressGetValue);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

      // Uses the visibility computed under the same 0x1a0 mask, so it is never written with the
      // default 0 unless that block ran.
      this.storageLoadingAnim.setVisibility(viewModelStorageLoadingViewVISIBLEViewVISIBLEGone);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.usedStorageText
      flag 1 (0x2L): viewModel.isRTCMinuteLoading
      flag 2 (0x4L): viewModel.usedMinText
      flag 3 (0x8L): viewModel.remainingMinText
      flag 4 (0x10L): viewModel.remainingStorageText
      flag 5 (0x20L): viewModel.isStorageLoading
      flag 6 (0x40L): viewModel.storageProgress
      flag 7 (0x80L): viewModel
      flag 8 (0x100L): invalidate all
      flag 9 (0x200L): viewModel.isStorageLoading.getValue() is false
      flag 10 (0x400L): viewModel.isStorageLoading.getValue() is true
      flag 11 (0x800L): viewModel.isRTCMinuteLoading.getValue() is false
      flag 12 (0x1000L): viewModel.isRTCMinuteLoading.getValue() is true
    flag mapping end*/
}
