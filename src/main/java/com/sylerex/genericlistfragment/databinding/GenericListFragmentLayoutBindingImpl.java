/*
 * Concrete binding for the generic list screen: it pulls four LiveData fields and the config from
 * the view model and pushes them into the title, animation and info text views. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * reads the bits, re-registers observers for the dirty fields, and updates only the affected
 * views. Bits 1, 2, 4 and 8 stand for animation resource, animation repeat, info text and
 * info-layout visibility, 16 for a new view model, and 32 for a full invalidation. Because every
 * mask tested includes 16 and 32, swapping the view model or invalidating refreshes every view.
 */
package com.sylerex.genericlistfragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sylerex.genericlistfragment.BR;
import com.sylerex.genericlistfragment.Config;
import com.sylerex.genericlistfragment.R;
import com.sylerex.genericlistfragment.model.TextType;
import com.sylerex.genericlistfragment.view.DataBindingExtKt;
import com.sylerex.genericlistfragment.view.GenericFragmentCore;
import com.sylerex.genericlistfragment.viewModel.GenericListViewModelCore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class GenericListFragmentLayoutBindingImpl extends GenericListFragmentLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no expressions, stored at slots 4 to 6 after the four tagged views
     * at 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit flags marking which bindings have to be re-evaluated
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.swipeRefreshLayout, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.fab, 6);
    }

    /**
     * mapBindings fills a 7-slot array: 0 root, 1 title, 2 animation, 3 info text, then the
     * id-only views.
     */
    public GenericListFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GenericListFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData observer slots, 0 to 3, which onFieldChange dispatches
        // on.
        super(bindingComponent, root, 4, (FloatingActionButton) bindings[6], (CoordinatorLayout) bindings[0], (TextView) bindings[1], (LottieAnimationView) bindings[2], (RecyclerView) bindings[5], (TextView) bindings[3], (SwipeRefreshLayout) bindings[4]);
        // Every bit is set until invalidateAll below replaces the value with 32.
        this.mDirtyFlags = -1L;
        // Clears the binding tags left by mapBindings so they are not mistaken for layout tags
        // later.
        this.genericListCoordinatorLayout.setTag(null);
        this.genericListTitle.setTag(null);
        this.glfAnim.setTag(null);
        this.recyclerViewInfoText.setTag(null);
        // Stores this binding on the root view so the binding can be found from it later.
        setRootTag(root);
        // Schedules the first executeBindings so the views receive their initial values.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 32 is included in every mask in executeBindings, so this alone forces a full rebind.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // True while any bit is set, meaning a change has not yet reached the views.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the view model variable exists in this layout; false tells the caller that other
        // ids were ignored.
        if (BR.viewModel == variableId) {
            setViewModel((GenericListViewModelCore) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.sylerex.genericlistfragment.databinding.GenericListFragmentLayoutBinding
    public void setViewModel(GenericListViewModelCore ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 16 belongs to every mask, so a new model re-registers all four observers and
            // rereads the config.
            this.mDirtyFlags |= 16;
        }
        // Notifies listeners of this binding that viewModel changed before the views are rebound.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match those passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAnimationResource((MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelAnimationRepeat((MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelInfoText((MutableLiveData) object, fieldId);
            case 3:
                return onChangeViewModelInfoLayoutVisible((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelAnimationResource(MutableLiveData<Integer> viewModelAnimationResource, int fieldId) {
        // A LiveData change arrives as BR._all; any other field id is ignored and reported as
        // unhandled.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelAnimationRepeat(MutableLiveData<Boolean> viewModelAnimationRepeat, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelInfoText(MutableLiveData<TextType> viewModelInfoText, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelInfoLayoutVisible(MutableLiveData<Boolean> viewModelInfoLayoutVisible, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes that arrive during
            // binding set fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GenericListViewModelCore viewModel = this.mViewModel;
        MutableLiveData<Integer> viewModelAnimationResource = null;
        MutableLiveData<Boolean> viewModelAnimationRepeat = null;
        TextType viewModelInfoTextValue = null;
        String viewModelConfigSecondaryTitle = null;
        int genericListTitleVisibility = 0;
        int infoLayoutVisibility = 0;
        // 63 covers bits 1 to 32; without any of them no value is read.
        if ((63 & dirtyFlags) != 0) {
            // 49 = 32 + 16 + 1. For example, if only the info text changes, the flags are 4, 4 &
            // 49 is 0, and the animation is left alone.
            if ((dirtyFlags & 49) != 0) {
                viewModelAnimationResource = viewModel != null ? viewModel.getAnimationResource() : null;
                // Moves observer slot 0 to the current LiveData, or drops it when the model is
                // null.
                updateLiveDataRegistration(0, viewModelAnimationResource);
                if (viewModelAnimationResource != null) {
                    viewModelAnimationResource.getValue();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                viewModelAnimationRepeat = viewModel != null ? viewModel.getAnimationRepeat() : null;
                updateLiveDataRegistration(1, viewModelAnimationRepeat);
                if (viewModelAnimationRepeat != null) {
                    viewModelAnimationRepeat.getValue();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                MutableLiveData<TextType> viewModelInfoText = viewModel != null ? viewModel.getInfoText() : null;
                updateLiveDataRegistration(2, viewModelInfoText);
                if (viewModelInfoText != null) {
                    viewModelInfoTextValue = viewModelInfoText.getValue();
                }
            }
            // The config is not observed, so the title changes only with a new model or a full
            // invalidation.
            if ((dirtyFlags & 48) != 0) {
                Config viewModelConfig = viewModel != null ? viewModel.getConfig() : null;
                boolean viewModelConfigIsSecondaryTitleEnabled = false;
                if (viewModelConfig != null) {
                    viewModelConfigSecondaryTitle = viewModelConfig.getSecondaryTitle();
                    viewModelConfigIsSecondaryTitleEnabled = viewModelConfig.isSecondaryTitleEnabled();
                }
                if ((dirtyFlags & 48) != 0) {
                    if (viewModelConfigIsSecondaryTitleEnabled) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; a null config leaves the flag false, so
                // the title is hidden.
                genericListTitleVisibility = viewModelConfigIsSecondaryTitleEnabled ? 0 : 8;
            }
            if ((dirtyFlags & 56) != 0) {
                MutableLiveData<Boolean> viewModelInfoLayoutVisible = viewModel != null ? viewModel.getInfoLayoutVisible() : null;
                updateLiveDataRegistration(3, viewModelInfoLayoutVisible);
                // safeUnbox turns a null model, LiveData or value into false, which hides the info
                // views.
                boolean viewModelInfoLayoutVisibleValue = safeUnbox(viewModelInfoLayoutVisible != null ? viewModelInfoLayoutVisible.getValue() : null);
                if ((dirtyFlags & 56) != 0) {
                    if (viewModelInfoLayoutVisibleValue) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                infoLayoutVisibility = viewModelInfoLayoutVisibleValue ? 0 : 8;
            }
        }
        if ((dirtyFlags & 48) != 0) {
            this.genericListTitle.setVisibility(genericListTitleVisibility);
            TextViewBindingAdapter.setText(this.genericListTitle, viewModelConfigSecondaryTitle);
        }
        // The animation and the info text share one visibility taken from infoLayoutVisible.
        if ((dirtyFlags & 56) != 0) {
            this.glfAnim.setVisibility(infoLayoutVisibility);
            this.recyclerViewInfoText.setVisibility(infoLayoutVisibility);
        }
        if ((dirtyFlags & 49) != 0) {
            // The LiveData itself, not its value, is passed on, so a null model passes null.
            GenericFragmentCore.setLottieResource(this.glfAnim, viewModelAnimationResource);
        }
        if ((dirtyFlags & 50) != 0) {
            GenericFragmentCore.setLottielottieAnimLoop(this.glfAnim, viewModelAnimationRepeat);
        }
        if ((dirtyFlags & 52) != 0) {
            // Writes the TextType value read above, or null when there is no model or no value.
            DataBindingExtKt.setTextFromTextType(this.recyclerViewInfoText, viewModelInfoTextValue);
        }
    }
}
