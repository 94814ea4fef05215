/*
 * Keeps the profile screen's views in step with the ProfileViewModel held in mViewModel. Nine
 * LiveData values are observed under local ids 0–8. A change to one of them, a new view model, or
 * invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, re-reads only the affected LiveData, re-registers their observers and pushes
 * the values into the views. Six text fields also flow the other way: each gets a text watcher on
 * the first pass, and its listener writes the edited text into the matching MutableLiveData.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.sha.formvalidator.Form;
import com.sha.formvalidator.widget.FormEditText;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.profile.presentation.ProfileViewModel;
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.DataBindingExtKt;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Its only mutable state is mViewModel and mDirtyFlags. Each bit of mDirtyFlags marks one source
 * as stale: bits 0–8 are the LiveData values, bit 9 is the view model itself, and bit 10 (0x400)
 * is a full rebind set only by invalidateAll.
 */
public class ActivityMyProfileBindingImpl extends ActivityMyProfileBinding  {

    /**
     * No other layouts are included, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are reached by id only; none of
     * these slots is bound to a value in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 10–17 follow the ten bound views at slots 0–9, which gives the 18 slots passed to
        // mapBindings in the constructor.
        sViewsWithIds.put(R.id.my_profile_base_sv, 10);
        sViewsWithIds.put(R.id.viewProfileImageContainer, 11);
        sViewsWithIds.put(R.id.my_profile_progress, 12);
        sViewsWithIds.put(R.id.profileForm, 13);
        sViewsWithIds.put(R.id.myProfileDeleteProfilePhotoFab, 14);
        sViewsWithIds.put(R.id.myProfileCameraFab, 15);
        sViewsWithIds.put(R.id.myProfileChooseGalleryFab, 16);
        sViewsWithIds.put(R.id.fragmentContainer, 17);
    }
    // listeners
    private InverseBindingListener txtDescriptionandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when txtDescription's text changes. It reads mViewModel at that moment, so after
        // setViewModel the edits go to the new model without the watcher being reinstalled.
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.getDescriptionLiveData()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(txtDescription);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProfileViewModel viewModel = mViewModel;
            // viewModel.getDescriptionLiveData() != null
            boolean viewModelGetDescriptionLiveDataJavaLangObjectNull = false;
            // viewModel.getDescriptionLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescriptionLiveData = null;



            // If there is no view model, or it returns no LiveData, the edit is dropped: the field
            // keeps the text but nothing stores it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDescriptionLiveData = viewModel.getDescriptionLiveData();

                viewModelGetDescriptionLiveDataJavaLangObjectNull = (viewModelDescriptionLiveData) != (null);
                if (viewModelGetDescriptionLiveDataJavaLangObjectNull) {




                    // setValue notifies the observer registered under id 4, which sets bit 0x10.
                    // The edited text then returns through executeBindings to setText on this same
                    // field.
                    viewModelDescriptionLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener txtMailandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern as the description listener, for txtMail and the email LiveData observed
        // under id 5 (bit 0x20).
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.getEmailLiveData()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(txtMail);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProfileViewModel viewModel = mViewModel;
            // viewModel.getEmailLiveData() != null
            boolean viewModelGetEmailLiveDataJavaLangObjectNull = false;
            // viewModel.getEmailLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailLiveData = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmailLiveData = viewModel.getEmailLiveData();

                viewModelGetEmailLiveDataJavaLangObjectNull = (viewModelEmailLiveData) != (null);
                if (viewModelGetEmailLiveDataJavaLangObjectNull) {




                    viewModelEmailLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener txtNameandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for txtName and the name LiveData under id 1 (bit 0x2).
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.getNameLiveData()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(txtName);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProfileViewModel viewModel = mViewModel;
            // viewModel.getNameLiveData() != null
            boolean viewModelGetNameLiveDataJavaLangObjectNull = false;
            // viewModel.getNameLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNameLiveData = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNameLiveData = viewModel.getNameLiveData();

                viewModelGetNameLiveDataJavaLangObjectNull = (viewModelNameLiveData) != (null);
                if (viewModelGetNameLiveDataJavaLangObjectNull) {




                    viewModelNameLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener txtPhoneandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for txtPhone and the phone LiveData under id 8 (bit 0x100).
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.getPhoneLiveData()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(txtPhone);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProfileViewModel viewModel = mViewModel;
            // viewModel.getPhoneLiveData() != null
            boolean viewModelGetPhoneLiveDataJavaLangObjectNull = false;
            // viewModel.getPhoneLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneLiveData = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneLiveData = viewModel.getPhoneLiveData();

                viewModelGetPhoneLiveDataJavaLangObjectNull = (viewModelPhoneLiveData) != (null);
                if (viewModelGetPhoneLiveDataJavaLangObjectNull) {




                    viewModelPhoneLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener txtSurnameandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for txtSurname and the surname LiveData under id 2 (bit 0x4).
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.getSurnameLiveData()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(txtSurname);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProfileViewModel viewModel = mViewModel;
            // viewModel.getSurnameLiveData() != null
            boolean viewModelGetSurnameLiveDataJavaLangObjectNull = false;
            // viewModel.getSurnameLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSurnameLiveData = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSurnameLiveData = viewModel.getSurnameLiveData();

                viewModelGetSurnameLiveDataJavaLangObjectNull = (viewModelSurnameLiveData) != (null);
                if (viewModelGetSurnameLiveDataJavaLangObjectNull) {




                    viewModelSurnameLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener txtTitleandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for txtTitle and the title LiveData under id 0 (bit 0x1).
        @Override
        public void onChange() {
            // Writes the edited text back into viewModel.getTitleLiveData()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(txtTitle);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProfileViewModel viewModel = mViewModel;
            // viewModel.getTitleLiveData() != null
            boolean viewModelGetTitleLiveDataJavaLangObjectNull = false;
            // viewModel.getTitleLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleLiveData = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTitleLiveData = viewModel.getTitleLiveData();

                viewModelGetTitleLiveDataJavaLangObjectNull = (viewModelTitleLiveData) != (null);
                if (viewModelGetTitleLiveDataJavaLangObjectNull) {




                    viewModelTitleLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills an 18-slot array, which is handed to the
     * private constructor.
     */
    public ActivityMyProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers must match the layout. Each cast assumes the view in that slot has the given
     * type, and a mismatch fails here with a ClassCastException.
     */
    private ActivityMyProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observed local fields, matching ids 0–8 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 9
            , (Button) bindings[8]
            , (FrameLayout) bindings[17]
            , (CircleImageView) bindings[1]
            , (ScrollView) bindings[10]
            , (FloatingActionButton) bindings[15]
            , (FloatingActionButton) bindings[16]
            , (FloatingActionButton) bindings[14]
            , (FloatingActionMenu) bindings[9]
            , (ProgressBar) bindings[12]
            , (RelativeLayout) bindings[0]
            , (Form) bindings[13]
            , (FormEditText) bindings[7]
            , (FormEditText) bindings[5]
            , (FormEditText) bindings[3]
            , (FormEditText) bindings[6]
            , (FormEditText) bindings[4]
            , (FormEditText) bindings[2]
            , (RelativeLayout) bindings[11]
            );
        // Clears the tags of the ten bound views at slots 0–9 once mapping is done.
        this.changePasswordButton.setTag(null);
        this.imgProfile.setTag(null);
        this.myProfileFabMenu.setTag(null);
        this.myProfileRootLayout.setTag(null);
        this.txtDescription.setTag(null);
        this.txtMail.setTag(null);
        this.txtName.setTag(null);
        this.txtPhone.setTag(null);
        this.txtSurname.setTag(null);
        this.txtTitle.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first pass with bit 0x400, which reads every value and installs the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed, and no pending work is lost. Bit 0x400
                // is part of every mask executeBindings tests; for example, 0x400 & 0x601 is
                // nonzero, so the title is re-read too.
                mDirtyFlags = 0x400L;
        }
        // The rebind is requested outside the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, between a change and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the "viewModel" variable
        if (4 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        // The field is written before the lock is taken. executeBindings and the inverse listeners
        // each copy it into a local once, so every pass or edit works against a single model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 is in all nine read masks (0x601 to 0x700) but not in the watcher block's
            // 0x400 test. A new model therefore re-reads and re-registers every LiveData without
            // reinstalling the watchers. With null, every read yields null, each registration is
            // cleared and the text fields get null text.
            mDirtyFlags |= 0x200L;
        }
        // Notifies property listeners under id 4, the id of the viewModel variable.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration in executeBindings. Each
        // case sets bit 1 << id; for example, id 3 (user id) sets 0x8. Any id outside 0–8 returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSurnameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelUserIdLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelDescriptionLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelEmailLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsCurrentUserLiveData((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelIsInEditModeLiveData((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelPhoneLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleLiveData, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // True reports to the base class that this change needs a rebind.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSurnameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSurnameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserIdLiveData(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelUserIdLiveData, int fieldId) {
        // The user id has no inverse listener; it only flows from the model to imgProfile.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescriptionLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescriptionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmailLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCurrentUserLiveData(LiveData<Boolean> ViewModelIsCurrentUserLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsInEditModeLiveData(LiveData<Boolean> ViewModelIsInEditModeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change arriving during this pass
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every block below uses the same model even if setViewModel runs mid-pass.
        ProfileViewModel viewModel = mViewModel;
        // Each value stays null unless its read block runs. Each view block below tests the same
        // mask as its read block, so a value that was skipped is never pushed.
        java.lang.String viewModelTitleLiveDataGetValue = null;
        java.lang.String viewModelNameLiveDataGetValue = null;
        java.lang.String viewModelSurnameLiveDataGetValue = null;
        java.lang.Integer viewModelUserIdLiveDataGetValue = null;
        java.lang.String viewModelDescriptionLiveDataGetValue = null;
        java.lang.String viewModelEmailLiveDataGetValue = null;
        java.lang.Boolean viewModelIsCurrentUserLiveDataGetValue = null;
        java.lang.Boolean viewModelIsInEditModeLiveDataGetValue = null;
        java.lang.String viewModelPhoneLiveDataGetValue = null;

        // 0x7ff covers bits 0–10, so the read section is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Mask 0x601 is the title bit plus the view-model and full-rebind bits. For example,
            // when only the name changes (0x2), 0x2 & 0x601 is 0, so the title is neither re-read
            // nor re-set.
            if ((dirtyFlags & 0x601L) != 0) {

                // read viewModel != null ? viewModel.getTitleLiveData() : null
                MutableLiveData<String> viewModelTitleLiveData = null;
                if (viewModel != null) {
                    viewModelTitleLiveData = viewModel.getTitleLiveData();
                }
                // Moves the id 0 observer to whatever LiveData the current model returns, and
                // clears it when there is none.
                updateLiveDataRegistration(0, viewModelTitleLiveData);
                if (viewModelTitleLiveData != null) {
                    // read viewModel.getTitleLiveData().getValue()
                    viewModelTitleLiveDataGetValue = viewModelTitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                // read viewModel != null ? viewModel.getNameLiveData() : null
                MutableLiveData<String> viewModelNameLiveData = null;
                if (viewModel != null) {
                    viewModelNameLiveData = viewModel.getNameLiveData();
                }
                updateLiveDataRegistration(1, viewModelNameLiveData);
                if (viewModelNameLiveData != null) {
                    // read viewModel.getNameLiveData().getValue()
                    viewModelNameLiveDataGetValue = viewModelNameLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                // read viewModel != null ? viewModel.getSurnameLiveData() : null
                MutableLiveData<String> viewModelSurnameLiveData = null;
                if (viewModel != null) {
                    viewModelSurnameLiveData = viewModel.getSurnameLiveData();
                }
                updateLiveDataRegistration(2, viewModelSurnameLiveData);
                if (viewModelSurnameLiveData != null) {
                    // read viewModel.getSurnameLiveData().getValue()
                    viewModelSurnameLiveDataGetValue = viewModelSurnameLiveData.getValue();
                }
            }
            // The user id value may be null and is passed on as it is.
            if ((dirtyFlags & 0x608L) != 0) {

                // read viewModel != null ? viewModel.getUserIdLiveData() : null
                LiveData<Integer> viewModelUserIdLiveData = null;
                if (viewModel != null) {
                    viewModelUserIdLiveData = viewModel.getUserIdLiveData();
                }
                updateLiveDataRegistration(3, viewModelUserIdLiveData);
                if (viewModelUserIdLiveData != null) {
                    // read viewModel.getUserIdLiveData().getValue()
                    viewModelUserIdLiveDataGetValue = viewModelUserIdLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                // read viewModel != null ? viewModel.getDescriptionLiveData() : null
                MutableLiveData<String> viewModelDescriptionLiveData = null;
                if (viewModel != null) {
                    viewModelDescriptionLiveData = viewModel.getDescriptionLiveData();
                }
                updateLiveDataRegistration(4, viewModelDescriptionLiveData);
                if (viewModelDescriptionLiveData != null) {
                    // read viewModel.getDescriptionLiveData().getValue()
                    viewModelDescriptionLiveDataGetValue = viewModelDescriptionLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                // read viewModel != null ? viewModel.getEmailLiveData() : null
                MutableLiveData<String> viewModelEmailLiveData = null;
                if (viewModel != null) {
                    viewModelEmailLiveData = viewModel.getEmailLiveData();
                }
                updateLiveDataRegistration(5, viewModelEmailLiveData);
                if (viewModelEmailLiveData != null) {
                    // read viewModel.getEmailLiveData().getValue()
                    viewModelEmailLiveDataGetValue = viewModelEmailLiveData.getValue();
                }
            }
            // One Boolean drives two views below.
            if ((dirtyFlags & 0x640L) != 0) {

                // read viewModel != null ? viewModel.isCurrentUserLiveData() : null
                LiveData<Boolean> viewModelIsCurrentUserLiveData = null;
                if (viewModel != null) {
                    viewModelIsCurrentUserLiveData = viewModel.isCurrentUserLiveData();
                }
                updateLiveDataRegistration(6, viewModelIsCurrentUserLiveData);
                if (viewModelIsCurrentUserLiveData != null) {
                    // read viewModel.isCurrentUserLiveData().getValue()
                    viewModelIsCurrentUserLiveDataGetValue = viewModelIsCurrentUserLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                // read viewModel != null ? viewModel.isInEditModeLiveData() : null
                LiveData<Boolean> viewModelIsInEditModeLiveData = null;
                if (viewModel != null) {
                    viewModelIsInEditModeLiveData = viewModel.isInEditModeLiveData();
                }
                updateLiveDataRegistration(7, viewModelIsInEditModeLiveData);
                if (viewModelIsInEditModeLiveData != null) {
                    // read viewModel.isInEditModeLiveData().getValue()
                    viewModelIsInEditModeLiveDataGetValue = viewModelIsInEditModeLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                // read viewModel != null ? viewModel.getPhoneLiveData() : null
                MutableLiveData<String> viewModelPhoneLiveData = null;
                if (viewModel != null) {
                    viewModelPhoneLiveData = viewModel.getPhoneLiveData();
                }
                updateLiveDataRegistration(8, viewModelPhoneLiveData);
                if (viewModelPhoneLiveData != null) {
                    // read viewModel.getPhoneLiveData().getValue()
                    viewModelPhoneLiveDataGetValue = viewModelPhoneLiveData.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x640L) != 0) {

            // The button and the menu take the same Boolean, which may be null; how null is shown
            // is decided by DataBindingExtKt.setVisibility.
            DataBindingExtKt.setVisibility(this.changePasswordButton, viewModelIsCurrentUserLiveDataGetValue);
            DataBindingExtKt.setVisibility(this.myProfileFabMenu, viewModelIsCurrentUserLiveDataGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // imgProfile is bound from the user id only; the photo buttons at slots 14–16 have no
            // bindings here.
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindUserIdForPp(this.imgProfile, viewModelUserIdLiveDataGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // All six text fields receive the same edit-mode Boolean.
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindSenderId(this.txtDescription, viewModelIsInEditModeLiveDataGetValue);
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindSenderId(this.txtMail, viewModelIsInEditModeLiveDataGetValue);
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindSenderId(this.txtName, viewModelIsInEditModeLiveDataGetValue);
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindSenderId(this.txtPhone, viewModelIsInEditModeLiveDataGetValue);
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindSenderId(this.txtSurname, viewModelIsInEditModeLiveDataGetValue);
            com.calrenex.sanalmikroskopi.profile.presentation.DataBindingExtKt.bindSenderId(this.txtTitle, viewModelIsInEditModeLiveDataGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // In the round trip, an edit sets the LiveData and bit 0x10 brings the same text back
            // here. TextViewBindingAdapter.setText leaves the view unchanged when the text is
            // equal, so the cursor is not reset.
            TextViewBindingAdapter.setText(this.txtDescription, viewModelDescriptionLiveDataGetValue);
        }
        // Only bit 0x400 installs the watchers, so this happens once per invalidateAll and not on
        // each model change.
        if ((dirtyFlags & 0x400L) != 0) {

            // With the three callbacks null, only the inverse listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.txtDescription, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , txtDescriptionandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtMail, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , txtMailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtName, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , txtNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtPhone, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , txtPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtSurname, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , txtSurnameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtTitle, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , txtTitleandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            TextViewBindingAdapter.setText(this.txtMail, viewModelEmailLiveDataGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            TextViewBindingAdapter.setText(this.txtName, viewModelNameLiveDataGetValue);
        }
        // Phone uses mask 0x700, which is its bit 0x100 plus 0x600.
        if ((dirtyFlags & 0x700L) != 0) {

            TextViewBindingAdapter.setText(this.txtPhone, viewModelPhoneLiveDataGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            TextViewBindingAdapter.setText(this.txtSurname, viewModelSurnameLiveDataGetValue);
        }
        // Title is pushed last, but each block is independent, so the order of these setText calls
        // does not matter.
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.txtTitle, viewModelTitleLiveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleLiveData
        flag 1 (0x2L): viewModel.nameLiveData
        flag 2 (0x4L): viewModel.surnameLiveData
        flag 3 (0x8L): viewModel.userIdLiveData
        flag 4 (0x10L): viewModel.descriptionLiveData
        flag 5 (0x20L): viewModel.emailLiveData
        flag 6 (0x40L): viewModel.currentUserLiveData
        flag 7 (0x80L): viewModel.inEditModeLiveData
        flag 8 (0x100L): viewModel.phoneLiveData
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
