/*
 * Concrete binding for dashboard_activity_layout in which no view depends on a variable. The
 * constructor finds all views in one pass of mapBindings, hands them to the base class in the
 * order of its parameters, and then asks for one rebind. The dirty flag only records whether that
 * rebind has run yet.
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
 * Implementation for dashboard_activity_layout. The layout has no expressions: the view model is
 * only stored, the root DrawerLayout is slot 0 and every other view is found by its id.
 */
public class DashboardActivityLayoutBindingImpl extends DashboardActivityLayoutBinding  {

    /**
     * Null because no included layout needs its own binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id to its index in the bindings array. For example, R.id.toolbar maps to 1, so
        // bindings[1] becomes the toolbar field. Indexes must be unique and below the array size
        // of 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.mainActNotificationIconIV, 3);
        sViewsWithIds.put(R.id.mainActNotificationTV, 4);
        sViewsWithIds.put(R.id.openLiveConsActivityMainItem, 5);
        sViewsWithIds.put(R.id.openSendCaseToMyselfActivitytMainItem, 6);
        sViewsWithIds.put(R.id.openSendCaseActivitytMainItem, 7);
        sViewsWithIds.put(R.id.openEduMatActivitytMainItem, 8);
        sViewsWithIds.put(R.id.userManagementActivitytMainItem, 9);
        sViewsWithIds.put(R.id.manualSessionfActivitytMainItem, 10);
        sViewsWithIds.put(R.id.navigationView, 11);
        sViewsWithIds.put(R.id.navigationViewRTL, 12);
        sViewsWithIds.put(R.id.inAppNotificationDrawerFragmentLayout, 13);
    }

    public DashboardActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 and the views of sViewsWithIds at 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DashboardActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not the slot order:
        // bindings[13] comes second because inAppNotificationDrawerFragmentLayout is the second
        // parameter.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem) bindings[10]
            , (com.google.android.material.navigation.NavigationView) bindings[11]
            , (com.google.android.material.navigation.NavigationView) bindings[12]
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem) bindings[8]
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem) bindings[5]
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem) bindings[7]
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.MainScreenItem) bindings[9]
            );
        // Only the root's tag is cleared before setRootTag records this binding on the root view,
        // where a later lookup from the view finds it.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 of the mapping below. Any nonzero value keeps hasPendingBindings
                // true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        // Schedules a pass that will call executeBindings; it does not run the pass itself.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writes in invalidateAll and executeBindings.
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
            setViewModel((com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardViewModel) variable);
        }
        else {
            // Any other id returns false, which tells the caller the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardViewModel ViewModel) {
        // No expression reads the view model, so nothing is rebound.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing to bind; only clear the pending state
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
