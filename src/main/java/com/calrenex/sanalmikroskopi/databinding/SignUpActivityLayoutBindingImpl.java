/*
 * Builds the binding for sign_up_activity_layout: ten TextInputEditText fields, one
 * TextInputLayout and one Button. mapBindings places these twelve views in slots 1 to 12 by id.
 * The private constructor then hands them to the base class, whose view fields the sign-up screen
 * reads. setVariable accepts only the view-model id. invalidateAll queues a pass that, like every
 * pass here, only clears mDirtyFlags, so the fields are read and written by code outside this
 * binding.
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
 * Implementation for sign_up_activity_layout. The layout has no expressions: the view model is
 * only stored, and every view is found by its id.
 */
public class SignUpActivityLayoutBindingImpl extends SignUpActivityLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the cast at that index in the constructor. Moving a
        // view to another slot means changing its cast too.
        sViewsWithIds.put(R.id.signUpNameET, 1);
        sViewsWithIds.put(R.id.signUpSurnameET, 2);
        sViewsWithIds.put(R.id.signUPTitleET, 3);
        sViewsWithIds.put(R.id.signUpInstitutionET, 4);
        sViewsWithIds.put(R.id.signUpEmailTIL, 5);
        sViewsWithIds.put(R.id.signUpEmailET, 6);
        sViewsWithIds.put(R.id.signUpExpertAreasET, 7);
        sViewsWithIds.put(R.id.signUpPhoneET, 8);
        sViewsWithIds.put(R.id.signUpPasswordET, 9);
        sViewsWithIds.put(R.id.signUpPassword2ET, 10);
        sViewsWithIds.put(R.id.refCodeET, 11);
        sViewsWithIds.put(R.id.signUpButton, 12);
    }

    /**
     * The slot count must stay above the highest index in sViewsWithIds when a view is added.
     */
    public SignUpActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 and the views of sViewsWithIds at 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SignUpActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the views in its own parameter order, not slot order: slot 11
        // comes first and slot 12, the Button, third. Each cast must match the view type at that
        // slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.Button) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // The root's tag was cleared just before. setRootTag stores this binding on the root so a
        // later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the one not tied to the view model. It queues a full pass even
                // when no view model has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings write under.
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
            setViewModel((com.calrenex.sanalmikroskopi.signinupout.presentation.SignUpViewModel) variable);
        }
        else {
            // Any other id returns false and leaves the binding unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.signinupout.presentation.SignUpViewModel ViewModel) {
        // No expression reads the view model, so nothing is rebound.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is registered here; false means no change marks the binding
        // dirty.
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
