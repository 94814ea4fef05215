/*
 * Creates the binding for video_player_exo_layout. mapBindings finds the player, the annotation
 * frame and the annotation image by id, and the private constructor hands them to the base class
 * while keeping the FrameLayout root. With no variables and no expressions, the dirty flag only
 * records whether a pass is queued: invalidateAll sets it to 0x1 and executeBindings clears it.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.R;

public class VideoPlayerExoLayoutBindingImpl extends VideoPlayerExoLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the constructor's casts: 1 for the player, 2 for the
        // frame, 3 for the image.
        sViewsWithIds.put(R.id.playerView, 1);
        sViewsWithIds.put(R.id.annotationFL, 2);
        sViewsWithIds.put(R.id.annotationIV, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Set to all ones after super() returns; the constructor's invalidateAll then sets it to 0x1.
     */
    private long mDirtyFlags = -1L;
    public VideoPlayerExoLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root, and 1 to 3 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VideoPlayerExoLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            );
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's binding tag. setRootTag then stores this binding on the root, so a
        // later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock ends the pending state; there are no views to update.
            mDirtyFlags = 0;
        }
    }
}
