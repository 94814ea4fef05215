/*
 * Keeps the floating action button's image in step with the stored TabbedBaseViewModel through two
 * dirty flags. setViewModel stores the model, sets 0x1 and requests a rebind, while invalidateAll
 * sets 0x2. Either flag makes executeBindings read fabResourceId from whatever model is stored,
 * possibly none, and pass it to ViewBindingHelper.setFabSourceDrawable. The toolbar, tab layout,
 * pager and fragment container are only found and exposed, never bound to data.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

/**
 * Implementation for tabbed_activity_base_layout. The FAB (binding_1) takes its image from
 * viewModel.fabResourceId through ViewBindingHelper's fabResource adapter; the other views are
 * found by their ids.
 */
public class TabbedActivityBaseLayoutBindingImpl extends TabbedActivityBaseLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The FAB is missing here because mapBindings finds it by its binding tag at slot 1. For
        // the same reason its tag is cleared in the constructor.
        sViewsWithIds.put(R.id.tabbedActivityToolbar, 2);
        sViewsWithIds.put(R.id.tabbed_activity_tab_layout, 3);
        sViewsWithIds.put(R.id.tabbedActivityToolbarViewpager, 4);
        sViewsWithIds.put(R.id.fragment_container_RL, 5);
    }

    /**
     * The slot count must stay above the highest slot index, 5, when a view is added.
     */
    public TabbedActivityBaseLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, the FAB at 1 and the views of sViewsWithIds at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TabbedActivityBaseLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order: slots 5, 1, 3,
        // 2, 4. A wrong pairing throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        // The FAB's tag is no longer needed once the view is found, just as with the root above.
        this.tabbedActivityBaseLayoutFAB.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag not tied to a variable. It makes the first pass push the FAB
                // image even before any view model is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is BR.viewModel.
        if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps any flag that is still pending. The lock guards against executeBindings
            // copying and clearing the flags at the same time.
            mDirtyFlags |= 0x1L;
        }
        // 4 is the viewModel id, the same one setVariable checks. Property listeners hear of the
        // change before the pass is queued.
        notifyPropertyChanged(4);
        // Several calls before the pass runs end in one pass, since the flags are ORed together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a flag set while this pass runs
        // starts another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.fabResourceId
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFabResourceId = null;
        // viewModel
        com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel viewModel = mViewModel;

        // 0x3 matches either flag, 0x1 from setViewModel or 0x2 from invalidateAll. For example,
        // just after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the FAB is updated.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no view model, viewModelFabResourceId stays null and null is passed on. The
                // LiveData object itself is passed, not its value. This binding registers no
                // observer on it, so it re-runs only on setViewModel or invalidateAll.
                if (viewModel != null) {
                    // read viewModel.fabResourceId
                    viewModelFabResourceId = viewModel.getFabResourceId();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.ViewBindingHelper.setFabSourceDrawable(this.tabbedActivityBaseLayoutFAB, viewModelFabResourceId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
