/*
 * Binds education_material_layout, a RelativeLayout root holding a fragment container and a
 * floating action button, to an EducationMaterialsViewModel that no view reads. mapBindings finds
 * the views, and the private constructor passes the two id views to the base class and keeps the
 * root itself. invalidateAll then queues a first pass. Each pass of executeBindings only clears
 * mDirtyFlags, so hasPendingBindings is true from an invalidateAll until the next pass runs.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

/**
 * Passes no view model changes to the views: setViewModel changes no flag, and onFieldChange
 * reports nothing.
 */
public class EducationMaterialLayoutBindingImpl extends EducationMaterialLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the layout root, the two views with ids take 1 and 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.eduMatFragmentContainerRL, 1);
        sViewsWithIds.put(R.id.eduMatFabBtn, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EducationMaterialLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor, so the base class gets views that are
        // already found. The count 3 must stay above the highest slot index in sViewsWithIds
        // whenever a view with an id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EducationMaterialLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings matched on the root. setRootTag then stores this binding
        // on the root, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with all bits set, because its initializer runs after super()
        // returns. This call narrows it to 0x2 and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No expression is bound, so a rebind only clears this flag.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so a
            // flag set on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        // 4 is the viewModel variable id.
        if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference, since no view reads from the view model.
     */
    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock ends the pending state. A later invalidateAll starts a new
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
