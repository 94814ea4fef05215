/*
 * Connects a SendFilesViewModel to the send_media_activity views. The model's caseName LiveData
 * and the sendActNameET field are kept in step in both directions, balanceAndUsedStorageText is
 * shown in balanceTV, and a click on addCaseInfoRL asks the model for the case info screen.
 * Changes arrive as bits in mDirtyFlags: setViewModel, the two LiveData callbacks and
 * invalidateAll each set one bit. executeBindings takes and clears all bits under the lock, then
 * reruns only the blocks whose mask hits a set bit. Each pass re-reads the LiveData from the
 * current model and re-registers them under local field slots 0 and 1, so swapping the model moves
 * the observation too.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

/**
 * Implements the click callback listener so that one dispatcher object can route clicks back to
 * _internalCallbackOnClick.
 */
public class SendMediaActivityBindingImpl extends SendMediaActivityBinding implements com.calrenex.sanalmikroskopi.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists only the views with no expressions, at slots 4 to 7. Slot 0 is the root and slots
        // 1 to 3 are the expression-bound views, which mapBindings finds through their own tags,
        // giving 8 entries in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.addCaseInfoText, 4);
        sViewsWithIds.put(R.id.cancelCaseInfoBtn, 5);
        sViewsWithIds.put(R.id.sendActNameTIL, 6);
        sViewsWithIds.put(R.id.fragment_container_RL, 7);
    }
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Runs when the user edits sendActNameET and writes the new text into caseName. While the
     * model or its caseName is still null, the edit is not stored anywhere.
     */
    private InverseBindingListener sendActNameETandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.caseName.getValue()
            //         is viewModel.caseName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(sendActNameET);
            // localize variables for thread safety
            // viewModel
            com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.caseName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCaseName = null;
            // viewModel.caseName != null
            boolean viewModelCaseNameJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelCaseName = viewModel.getCaseName();
                viewModelCaseNameJavaLangObjectNull = (viewModelCaseName) != (null);
                if (viewModelCaseNameJavaLangObjectNull) {
                    // LiveData.setValue requires the main thread, which holds here because the
                    // text watcher fires on UI edits. Once the LiveData is observed, the change
                    // sets 0x1 and triggers a rebind, and the setText adapter skips the write when
                    // the text is unchanged, so the loop stops.
                    viewModelCaseName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public SendMediaActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SendMediaActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, one per watched LiveData. bindings[3] is balanceTV and bindings[2] is
        // sendActNameET; these slots must line up with the parent constructor's parameters.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the binding tags on the root and the three expression-bound views after mapping,
        // then records this binding on the root.
        this.addCaseInfoRL.setTag(null);
        this.balanceTV.setTag(null);
        this.sendActNameET.setTag(null);
        this.sendFilesBaseRelativeLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.calrenex.sanalmikroskopi.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone gives a full pass: it falls inside both masks 0xd and 0xe, and it
                // also gates the listener setup.
                mDirtyFlags = 0x8L;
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
        // Id 4 is the viewModel variable, the same id sent by notifyPropertyChanged(4) in
        // setViewModel.
        if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass re-read both LiveData without reattaching the listeners,
            // since 0x4 & 0x8 is 0.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of the binding itself that its viewModel property changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is caseName and slot 1 is balanceAndUsedStorageText, the same indices given to
        // updateLiveDataRegistration. Returning true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCaseName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelBalanceAndUsedStorageText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCaseName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCaseName, int fieldId) {
        // fieldId 0 is the LiveData's own value change; any other id is ignored and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBalanceAndUsedStorageText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBalanceAndUsedStorageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets only 0x2, so the next pass refreshes balanceTV and leaves sendActNameET
                    // alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBalanceAndUsedStorageTextGetValue = null;
        java.lang.String viewModelCaseNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCaseName = null;
        com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBalanceAndUsedStorageText = null;

        // Mask 0xd covers caseName, viewModel and the initial bit. Example: a caseName change
        // leaves 0x1; 0x1 & 0xd is 1 while 0x1 & 0xe is 0, so only this block and the
        // sendActNameET update run.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.caseName
                    viewModelCaseName = viewModel.getCaseName();
                }
                // Registering null when the model is absent drops the previous observation, so a
                // cleared or replaced model stops driving the views.
                updateLiveDataRegistration(0, viewModelCaseName);


                // If the model or its LiveData is null, the value stays null and sendActNameET
                // receives null below.
                if (viewModelCaseName != null) {
                    // read viewModel.caseName.getValue()
                    viewModelCaseNameGetValue = viewModelCaseName.getValue();
                }
        }
        // Mask 0xe covers balanceAndUsedStorageText, viewModel and the initial bit.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.balanceAndUsedStorageText
                    viewModelBalanceAndUsedStorageText = viewModel.getBalanceAndUsedStorageText();
                }
                updateLiveDataRegistration(1, viewModelBalanceAndUsedStorageText);


                if (viewModelBalanceAndUsedStorageText != null) {
                    // read viewModel.balanceAndUsedStorageText.getValue()
                    viewModelBalanceAndUsedStorageTextGetValue = viewModelBalanceAndUsedStorageText.getValue();
                }
        }
        // Only the pass after invalidateAll carries 0x8, so the click listener and text watcher
        // are attached once, not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.addCaseInfoRL.setOnClickListener(mCallback1);
            // Hands the inverse listener to the text watcher so that typed text flows back into
            // caseName; the other three callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.sendActNameET, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, sendActNameETandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceTV, viewModelBalanceAndUsedStorageTextGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The adapter compares with the current text before setting it, which keeps the cursor
            // in place when the value came from the user's own typing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sendActNameET, viewModelCaseNameGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel viewModel = mViewModel;



        // sourceId is not checked because mCallback1 is the only callback; a click before a model
        // is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.showCaseInfoScreenRequest();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.caseName
        flag 1 (0x2L): viewModel.balanceAndUsedStorageText
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
