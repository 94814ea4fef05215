/*
 * Keeps the login page's user name and password fields in two-way sync with the view model's
 * LiveData. setViewModel, LiveData changes routed through onFieldChange, and invalidateAll each
 * only OR a bit into mDirtyFlags and lead to a rebind request. executeBindings later takes and
 * clears the bits under the lock and reapplies just the parts they cover. Typed text flows back
 * through two InverseBindingListener fields that the first full pass installs as text watchers.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.calrenex.sanalmikroskopi.R;

public class LoginPageBindingImpl extends LoginPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * sIncludes is null because nothing is included. sViewsWithIds gives slots 3 to 12 by view id,
     * while slot 0 (the root) and slots 1 and 2 (the text fields) are located by mapBindings
     * without an entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tpLoginIcon, 3);
        sViewsWithIds.put(R.id.guideline2, 4);
        sViewsWithIds.put(R.id.guideline3, 5);
        sViewsWithIds.put(R.id.guideline10, 6);
        sViewsWithIds.put(R.id.guideline12, 7);
        sViewsWithIds.put(R.id.textInputLayout, 8);
        sViewsWithIds.put(R.id.textInputLayout2, 9);
        sViewsWithIds.put(R.id.btnLogin, 10);
        sViewsWithIds.put(R.id.btnSignup, 11);
        sViewsWithIds.put(R.id.textView, 12);
    }
    /**
     * Reads the password field's text and stores it with setValue only when both the model and its
     * password LiveData are non-null; otherwise the edit is not kept. If that LiveData is observed
     * in slot 0, the update sets bit 0x1 and the next pass writes the same text back. The
     * adapter's setText skips unchanged content, so the round trip stops there.
     */
    private InverseBindingListener PasswordTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mViewModel.passwordLiveData.get()
            //         is mViewModel.passwordLiveData.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(PasswordText);
            // mViewModel.passwordLiveData
            MutableLiveData<String> passwordLiveData = null;
            // mViewModel
            com.calrenex.sanalmikroskopi.signinupout.presentation.LoginViewModel mViewModel = LoginPageBindingImpl.this.mViewModel;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel != null
            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                passwordLiveData = mViewModel.getPasswordLiveData();

                boolean passwordLiveDataJavaLangObjectNull = false;
                passwordLiveDataJavaLangObjectNull = (passwordLiveData) != (null);
                if (passwordLiveDataJavaLangObjectNull) {
                    passwordLiveData.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the password listener, for UserNameText and userNameLiveData.
     */
    private InverseBindingListener UserNameTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mViewModel.userNameLiveData.get()
            //         is mViewModel.userNameLiveData.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(UserNameText);
            // mViewModel.userNameLiveData
            MutableLiveData<String> userNameLiveData = null;
            // mViewModel
            com.calrenex.sanalmikroskopi.signinupout.presentation.LoginViewModel mViewModel = LoginPageBindingImpl.this.mViewModel;
            // mViewModel != null
            boolean mViewModelJavaLangObjectNull = false;
            // mViewModel != null
            mViewModelJavaLangObjectNull = (mViewModel) != (null);
            if (mViewModelJavaLangObjectNull) {


                userNameLiveData = mViewModel.getUserNameLiveData();

                boolean userNameLiveDataJavaLangObjectNull = false;
                userNameLiveDataJavaLangObjectNull = (userNameLiveData) != (null);
                if (userNameLiveDataJavaLangObjectNull) {
                    userNameLiveData.setValue(((String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bit set of pending work: 0x1 means the password LiveData changed, 0x2 the user name LiveData
     * changed, 0x4 the view model was replaced, and 0x8 a full rebind. It starts at -1 (all bits
     * set), but the constructor's invalidateAll overwrites it with 0x8.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks root into 13 slots, which the private constructor casts into the view
     * fields.
     */
    public LoginPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LoginPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed up reserves two observed-field slots: 0 for the password LiveData and 1 for
        // the user name LiveData, matching onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the tags of the bound views and the root layout, then ties this binding to the
        // root view.
        this.PasswordText.setTag(null);
        this.UserNameText.setTag(null);
        this.loginPageBaseCL.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which fills both fields and installs the watchers.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with 0x8. All three masks in executeBindings include 0x8, so the
     * next pass re-reads both LiveData values and reinstalls both watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Accepts only variable id 4 as the model; any other id returns false and changes nothing, and
     * a value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.signinupout.presentation.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model first, then sets 0x4 under the lock, notifies listeners of property 4 and
     * asks for a rebind. Example: with no other bit pending, 0x4 & 0xd = 0x4 and 0x4 & 0xe = 0x4,
     * so both fields are re-read from the new model. Since 0x4 & 0x8 = 0, the watchers are left in
     * place.
     */
    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.signinupout.presentation.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Slot 0 goes to the password handler, slot 1 to the user name handler, and any other slot is
     * ignored; a true result makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPasswordLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelUserNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 and returns true only for field id 0; any other id leaves the flags alone and
     * returns false.
     */
    private boolean onChangeViewModelPasswordLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPasswordLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Same as the password handler, but sets bit 0x2.
     */
    private boolean onChangeViewModelUserNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserNameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Takes a snapshot of the flags and zeroes them under the lock, so a change arriving during
     * the pass sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.passwordLiveData.getValue()
        java.lang.String viewModelPasswordLiveDataGet = null;
        // viewModel.userNameLiveData.getValue()
        java.lang.String viewModelUserNameLiveDataGet = null;
        // viewModel
        com.calrenex.sanalmikroskopi.signinupout.presentation.LoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.userNameLiveData != null
        boolean viewModelUserNameLiveDataJavaLangObjectNull = false;
        // viewModel.userNameLiveData
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUserNameLiveData = null;
        // viewModel.passwordLiveData
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordLiveData = null;
        // viewModel.passwordLiveData != null
        boolean viewModelPasswordLiveDataJavaLangObjectNull = false;



        if ((dirtyFlags & 0xfL) != 0) {


                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
            // 0xd is 0x8 | 0x4 | 0x1: a full rebind, a new model or a password change. The
            // LiveData is re-fetched and re-registered in slot 0 even when null, which drops the
            // observation of any earlier LiveData.
            if((dirtyFlags & 0xdL) != 0) {

                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.passwordLiveData
                        viewModelPasswordLiveData = viewModel.getPasswordLiveData();
                    }
                    updateLiveDataRegistration(0, viewModelPasswordLiveData);


                    // read viewModel.passwordLiveData != null
                    viewModelPasswordLiveDataJavaLangObjectNull = (viewModelPasswordLiveData) != (null);
                // With a null model or LiveData the value stays null, and setText then leaves the
                // field empty.
                if (viewModelPasswordLiveDataJavaLangObjectNull) {




                    viewModelPasswordLiveDataGet = viewModelPasswordLiveData.getValue();
                }
            }
            // 0xe is 0x8 | 0x4 | 0x2, and the same steps run for the user name LiveData in slot 1.
            // Example: a password-only change gives 0x1, which matches 0xd but not 0xe (0x1 & 0xe
            // = 0), so only the password field is touched.
            if((dirtyFlags & 0xeL) != 0) {

                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.userNameLiveData
                        viewModelUserNameLiveData = viewModel.getUserNameLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelUserNameLiveData);


                    // read viewModel.userNameLiveData != null
                    viewModelUserNameLiveDataJavaLangObjectNull = (viewModelUserNameLiveData) != (null);
                if (viewModelUserNameLiveDataJavaLangObjectNull) {




                    viewModelUserNameLiveDataGet = viewModelUserNameLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.PasswordText, viewModelPasswordLiveDataGet);
        }
        // Only a full rebind installs the watchers. They are attached in the first pass and again
        // after invalidateAll, not on every model or text change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.PasswordText, (null), (null), (null), PasswordTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.UserNameText, (null), (null), (null), UserNameTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.UserNameText, viewModelUserNameLiveDataGet);
        }
    }
}
