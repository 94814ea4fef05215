/*
 * Writes a CaseReplyShowItem into a reply row: the sender name title goes to expertNameTV, which
 * is hidden when the title is null, and the message goes to the untitled text view in slot 2.
 * setModel sets dirty bit 0x1 and requests a rebind; executeBindings later takes and clears
 * mDirtyFlags and applies all three view updates together. No observable objects are registered,
 * so only setModel or invalidateAll start a pass.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrenex.sanalmikroskopi.R;

public class CaseBodyReplyRowBindingImpl extends CaseBodyReplyRowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the bubble container is found by id, in slot 3; slots 0 to 2 are the root and the
        // two bound text views.
        sViewsWithIds.put(R.id.bubbleLayout, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public CaseBodyReplyRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3, match the highest index used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CaseBodyReplyRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData or observable is tracked, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.daasuu.bl.BubbleLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.expertNameTV.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, owned by no input, yet it passes the 0x3 mask, so the first pass
                // writes all views even with no model.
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
        // Only variable id 3 is accepted; any other id returns false.
        if (3 == variableId) {
            setModel((com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks a new model; the change notice with id 3 reaches listeners of this
            // binding before the rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, every change callback returns false and never causes a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets a setModel call that arrives mid-pass set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelSenderNameTitle = null;
        java.lang.String ModelMessage = null;
        boolean titleLengthZero = false;
        int expertNameTVAndroidxDatabindingViewDataBindingSafeUnboxTitleLengthZeroViewVISIBLEViewGONE = 0;
        com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem Model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the title and message null, so both text views are set to
                // null and the name view is hidden.
                if (Model != null) {
                    // read Model.senderNameTitle
                    ModelSenderNameTitle = Model.getSenderNameTitle();
                    // read Model.message
                    ModelMessage = Model.getMessage();
                }


                // The flag is true only for a null title; a non-null title of any length leaves it
                // false and keeps the name view VISIBLE.
                if (ModelSenderNameTitle == null) {
                    // read Model.senderNameTitle == null
                    titleLengthZero = (ModelSenderNameTitle) == (null);
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(titleLengthZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // Both branches give the same result: a null title gives GONE, and any non-null
                // title gives VISIBLE.
                if(titleLengthZero) {
                        // read Model.senderNameTitle == null ? View.GONE : View.VISIBLE
                        expertNameTVAndroidxDatabindingViewDataBindingSafeUnboxTitleLengthZeroViewVISIBLEViewGONE = ((titleLengthZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                else {
                        // read Model.senderNameTitle == null ? View.GONE : View.VISIBLE
                        expertNameTVAndroidxDatabindingViewDataBindingSafeUnboxTitleLengthZeroViewVISIBLEViewGONE = ((titleLengthZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The text is set before the visibility, so a hidden name view still holds the null
            // title from this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expertNameTV, ModelSenderNameTitle);
            this.expertNameTV.setVisibility(expertNameTVAndroidxDatabindingViewDataBindingSafeUnboxTitleLengthZeroViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ModelMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): null
        flag 2 (0x4L): Model.senderNameTitle == null ? View.GONE : View.VISIBLE
        flag 3 (0x8L): Model.senderNameTitle == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
