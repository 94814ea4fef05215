/*
 * Binds the case body screen to a CaseBodyViewModel. setViewModel stores the model, sets a dirty
 * bit and requests a rebind; executeBindings then reads the view model's current case LiveData and
 * writes the sender id, the receiver list and the sender name into three views. That LiveData is
 * observed as local field 0, so each time it emits, onFieldChange sets its own dirty bit and
 * another pass follows. mDirtyFlags links the setters, the observer callback and executeBindings;
 * it is changed only while holding the lock on this, and each binding pass reads and clears it.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrenex.sanalmikroskopi.R;

public class CaseBodyFragmentLayoutBindingImpl extends CaseBodyFragmentLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.caseInfoGroup, 4);
        sViewsWithIds.put(R.id.senderTitleTV, 5);
        sViewsWithIds.put(R.id.receiverTitleTV, 6);
        sViewsWithIds.put(R.id.caseReplySRL, 7);
        sViewsWithIds.put(R.id.caseReplyChatRV, 8);
        sViewsWithIds.put(R.id.sendReplyET, 9);
        sViewsWithIds.put(R.id.sendReplyIV, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CaseBodyFragmentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 11 must be greater than the highest slot index used here (10), or
        // the casts in the private constructor would read past the end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CaseBodyFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single observed object, the current case
        // LiveData, handled as field 0 in onFieldChange; the casts must follow the parent
        // constructor's parameter order slot by slot.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags on the bound views in slots 0 to 3, the ones not listed in
        // sViewsWithIds.
        this.consOwnerIV.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.receiversTV.setTag(null);
        this.senderNameTV.setTag(null);
        // Links this binding to the root view, so that looking up the binding from that view later
        // returns this instance.
        setRootTag(root);
        // Forces a first full pass, so every view is written even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, which no input owns; assigning it (not OR-ing it) still passes
                // the 0x7 mask in executeBindings, so all three views are rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the dirty bits are checked, because this layout has no included child bindings with
        // pending work of their own.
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
        // 4 is the only variable id this layout accepts; any other id returns false and leaves the
        // binding unchanged, e.g. setVariable(4, vm) calls setViewModel, setVariable(3, x) returns
        // false.
        if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.CaseBodyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.CaseBodyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model; the property notice with id 4 reaches listeners of
            // this binding, and the rebind then re-registers the LiveData from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered through updateLiveDataRegistration(0, ...) in
        // executeBindings; any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentCaseLiveData((androidx.lifecycle.MutableLiveData<com.calrenex.sanalmikroskopi.consultation.model.Consultation>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentCaseLiveData(androidx.lifecycle.MutableLiveData<com.calrenex.sanalmikroskopi.consultation.model.Consultation> ViewModelCurrentCaseLiveData, int fieldId) {
        // fieldId 0 means the whole LiveData value changed; returning true tells the base class to
        // schedule a rebind for the 0x1 bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during the pass sets
        // fresh bits and triggers another pass, instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when any link in the chain is null: a null
        // name, a null receiver list and sender id 0.
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentCaseLiveDataSenderName = null;
        com.calrenex.sanalmikroskopi.consultation.model.Consultation viewModelCurrentCaseLiveDataValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentCaseLiveDataSenderId = 0;
        java.util.ArrayList<com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing> viewModelCurrentCaseLiveDataValueReceivers = null;
        com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.CaseBodyViewModel viewModel = mViewModel;
        com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing viewModelCurrentCaseLiveDataValueSender = null;
        androidx.lifecycle.MutableLiveData<com.calrenex.sanalmikroskopi.consultation.model.Consultation> viewModelCurrentCaseLiveData = null;

        // Mask 0x7 covers all three flags, so a change to either the view model or its LiveData
        // recomputes the whole chain from the start.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.currentCaseLiveData
                    viewModelCurrentCaseLiveData = viewModel.getCurrentCaseLiveData();
                }
                // Registration runs even when the LiveData is null, so replacing or clearing the
                // view model stops observation of the old LiveData.
                updateLiveDataRegistration(0, viewModelCurrentCaseLiveData);


                if (viewModelCurrentCaseLiveData != null) {
                    // read ViewModel.currentCaseLiveData.getValue()
                    viewModelCurrentCaseLiveDataValue = viewModelCurrentCaseLiveData.getValue();
                }


                // Example: when the LiveData holds no case yet, sender and receivers stay null and
                // the sender id stays 0; a case with no sender still yields its receivers.
                if (viewModelCurrentCaseLiveDataValue != null) {
                    // read ViewModel.currentCaseLiveData.getValue().getSender()
                    viewModelCurrentCaseLiveDataValueSender = viewModelCurrentCaseLiveDataValue.getSender();
                    // read ViewModel.currentCaseLiveData.getValue().getReceivers()
                    viewModelCurrentCaseLiveDataValueReceivers = viewModelCurrentCaseLiveDataValue.getReceivers();
                }


                if (viewModelCurrentCaseLiveDataValueSender != null) {
                    // read ViewModel.currentCaseLiveData.getValue().getSender().getId()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentCaseLiveDataSenderId = viewModelCurrentCaseLiveDataValueSender.getId();
                    // read ViewModel.currentCaseLiveData.getValue().getSender().getName()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentCaseLiveDataSenderName = viewModelCurrentCaseLiveDataValueSender.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All three views are written together on every pass, with the defaults above used as
            // is when the case or sender is missing.
            com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.DataBindingExtKt.bindSenderId(this.consOwnerIV, androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentCaseLiveDataSenderId);
            com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.DataBindingExtKt.bindReceivers(this.receiversTV, viewModelCurrentCaseLiveDataValueReceivers);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.senderNameTV, androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentCaseLiveDataSenderName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentCaseLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
