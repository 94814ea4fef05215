/*
 * Fills a self reply row from a CaseReplyShowItem: expertNameTV shows the sender name title and is
 * hidden when it is null, and the text view in slot 2 shows the message. setModel sets dirty bit
 * 0x1 and requests a rebind; executeBindings takes and clears mDirtyFlags and writes all three
 * view properties together. Nothing is observed, so passes come only from setModel and
 * invalidateAll.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrenex.sanalmikroskopi.R;

public class CaseBodySelfReplyRowBindingImpl extends CaseBodySelfReplyRowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 3 is the bubble container, the only view found by id; slots 0 to 2 are the root and
        // the two bound text views.
        sViewsWithIds.put(R.id.bubbleLayout, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public CaseBodySelfReplyRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3, cover every index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CaseBodySelfReplyRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty switch in onFieldChange, since no observable
        // object is tracked.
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
                // Flag 1 (0x2) belongs to no input but passes the 0x3 mask, so the first pass
                // writes the views even before a model is set.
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
        // Variable id 3 is the only one handled; other ids return false without touching the
        // binding.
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
            // Bit 0x1 marks a new model; listeners get property id 3, then a rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so any change callback returns false and never schedules a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing together under the lock means a model set during the pass sets
            // new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelSenderNameTitle = null;
        java.lang.String ModelMessage = null;
        boolean titleLengthZero = false;
        int expertNameTVAndroidxDatabindingViewDataBindingSafeUnboxTitleLengthZeroViewVISIBLEViewGONE = 0;
        com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReplyShowItem Model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, both text views receive null and the name view is hidden.
                if (Model != null) {
                    // read Model.senderNameTitle
                    ModelSenderNameTitle = Model.getSenderNameTitle();
                    // read Model.message
                    ModelMessage = Model.getMessage();
                }


                // True only when the title is null; any non-null title leaves it false and keeps
                // the name view visible.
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
                // Either branch yields GONE for a null title and VISIBLE otherwise.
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

            // Text and visibility are both applied on every pass, so reusing this row for another
            // item fully replaces the earlier state.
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
