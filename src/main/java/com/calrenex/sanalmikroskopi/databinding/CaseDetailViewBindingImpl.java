package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

/**
 * No view carries an expression: the text fields keep their case-info keys as tags, which
 * CaseInfoFragment reads, so none of them is tagged for binding.
 */
public class CaseDetailViewBindingImpl extends CaseDetailViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the layout root (caseInfoRootView), so the ids take 1 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.caseInfoTextInputLayout, 1);
        sViewsWithIds.put(R.id.caseIdEt, 2);
        sViewsWithIds.put(R.id.localizationEt, 3);
        sViewsWithIds.put(R.id.macroscopyEt, 4);
        sViewsWithIds.put(R.id.demographyEt, 5);
        sViewsWithIds.put(R.id.patientStoryEt, 6);
        sViewsWithIds.put(R.id.notesEt, 7);
    }

    public CaseDetailViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CaseDetailViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            );
        // Only the root's layout tag is cleared; the text fields keep their key tags.
        this.caseInfoRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No expression is bound, so a rebind only clears this flag.
                mDirtyFlags = 0x4L;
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
        // 1 is caseInfoHolder and 4 is viewModel.
        if (1 == variableId) {
            setCaseInfoHolder((com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoHolder) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Both setters only store the reference, since no view reads from the variables.
     */
    public void setCaseInfoHolder(@Nullable com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoHolder CaseInfoHolder) {
        this.mCaseInfoHolder = CaseInfoHolder;
    }
    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
