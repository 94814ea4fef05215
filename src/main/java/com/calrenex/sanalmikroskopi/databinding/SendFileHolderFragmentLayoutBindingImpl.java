/*
 * Concrete binding for the send-file-holder layout. The static table gives each identified view a
 * slot, mapBindings fills a 12-entry array from the root, and the private constructor hands the
 * slots to the parent in its parameter order. The layout has no binding expressions and no
 * observed fields. As a result, the dirty flag is set on creation and simply cleared by
 * executeBindings, and the view model is only stored.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

public class SendFileHolderFragmentLayoutBindingImpl extends SendFileHolderFragmentLayoutBinding  {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, which is why the ids run from 1 to 11 and mapBindings is
        // asked for 12 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sendFileHolderRecyclerView, 1);
        sViewsWithIds.put(R.id.pleaseAddFileTextview, 2);
        sViewsWithIds.put(R.id.floatingActionMenu, 3);
        sViewsWithIds.put(R.id.pick_from_myfiles, 4);
        sViewsWithIds.put(R.id.pick_from_gallery, 5);
        sViewsWithIds.put(R.id.pick_from_gallery_image, 6);
        sViewsWithIds.put(R.id.pick_from_gallery_video, 7);
        sViewsWithIds.put(R.id.pick_from_gallery_sound_record, 8);
        sViewsWithIds.put(R.id.take_pohoto, 9);
        sViewsWithIds.put(R.id.record_video, 10);
        sViewsWithIds.put(R.id.record_sound, 11);
    }

    public SendFileHolderFragmentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and places each view at its slot from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SendFileHolderFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. Each cast reads the slot set in the
        // static table: for example, pickFromGallerySoundRecord is slot 8 and pickFromGalleryVideo
        // is slot 7. Changing the table without these indices would hand views to the wrong field
        // or throw ClassCastException.
        super(bindingComponent, root, 0
            , (com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.TPFabMenu) bindings[3]
            , (com.github.clans.fab.FloatingActionButton) bindings[5]
            , (com.github.clans.fab.FloatingActionButton) bindings[6]
            , (com.github.clans.fab.FloatingActionButton) bindings[8]
            , (com.github.clans.fab.FloatingActionButton) bindings[7]
            , (com.github.clans.fab.FloatingActionButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.github.clans.fab.FloatingActionButton) bindings[11]
            , (com.github.clans.fab.FloatingActionButton) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.github.clans.fab.FloatingActionButton) bindings[9]
            );
        // Clears the tag the root carried from the layout; setRootTag then stores this binding on
        // the root view.
        this.sendFilesFragmentBaseRL.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit is enough, since no expression depends on any variable;
                // requestRebind schedules executeBindings.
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
        // 4 is the variable id used for viewModel; any other id returns false to report that it
        // was not handled.
        if (4 == variableId) {
            setViewModel((com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFileHolderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFileHolderViewModel ViewModel) {
        // Only stores the model; no dirty bit or rebind follows, because executeBindings reads
        // nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, so hasPendingBindings reports false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
