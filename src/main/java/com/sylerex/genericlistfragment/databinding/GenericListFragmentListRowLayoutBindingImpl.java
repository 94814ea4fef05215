/*
 * Copies item and configuration values into the row's views in one batched pass. Each setter
 * stores its variable, ORs a bit into mDirtyFlags (0x1 for the model, 0x2 for the config) and
 * requests a rebind, while invalidateAll writes 0x4. executeBindings later takes and clears those
 * flags under the object's lock. It reads each non-null variable once and updates only the view
 * groups whose mask matches: 0x5 for the model-driven views and 0x6 for the config-driven ones. No
 * fields are observed, so a change made inside a model or config object reaches the views only
 * when its setter or invalidateAll runs again.
 */
package com.sylerex.genericlistfragment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylerex.genericlistfragment.BR;
import com.sylerex.genericlistfragment.R;
import com.sylerex.genericlistfragment.model.GenericListItemState;
import com.sylerex.genericlistfragment.view.BindingUtil;

public class GenericListFragmentListRowLayoutBindingImpl extends GenericListFragmentListRowLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.select_fragment_lv_row_image, 8);
        sViewsWithIds.put(R.id.select_fragment_lv_row_progress_act_IB, 9);
        sViewsWithIds.put(R.id.processingActionPB, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GenericListFragmentListRowLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 11 covers slots 0 through 10, one per mapped view including the root
        // ConstraintLayout in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GenericListFragmentListRowLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed local fields, which is consistent with onFieldChange returning
        // false; the slot numbers must match the mapping above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[2]
            );
        // Clearing the tags lets other code use setTag on these views without disturbing the
        // binding.
        this.commSelectorRowBadgePlusTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.selectFragmentLvDetailTv.setTag(null);
        this.selectFragmentLvRowNameTv.setTag(null);
        this.selectFragmentLvRowOptsIB.setTag(null);
        this.selectFragmentLvRowTickIB.setTag(null);
        this.statusDot.setTag(null);
        // Associates the root view with this binding, so a later bind on the same view can return
        // it.
        setRootTag(root);
        // Forces a first full pass, so every view gets a defined state even if neither variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 falls inside both the 0x5 and 0x6 masks, so it
                // already covers any model or config bits that were pending.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock the setters use, so a bit set on another
            // thread is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than the two variables, so a generic caller can tell that
        // this layout lacks the variable.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.sylerex.genericlistfragment.view.GenericListItemWrapper) variable);
        }
        else if (BR.config == variableId) {
            setConfig((com.sylerex.genericlistfragment.Config) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.sylerex.genericlistfragment.view.GenericListItemWrapper Model) {
        // The field is written before the flag is raised, so the pass that consumes the 0x1 bit
        // reads the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding; this is separate from refreshing the
        // views, which requestRebind schedules.
        notifyPropertyChanged(BR.model);
        // Only schedules executeBindings, so several setter calls before the next pass share one
        // view update.
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable com.sylerex.genericlistfragment.Config Config) {
        // Same pattern as setModel, but with bit 0x2, so only the config-driven views are
        // rewritten.
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so there is never a field change to turn into a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step; a setter that runs after this sets a
        // fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelBadgeString = null;
        boolean modelIsGrayed = false;
        boolean modelStatusDotVisible = false;
        int modelProgress = 0;
        com.sylerex.genericlistfragment.model.GenericListItemState modelState = null;
        java.lang.String modelDescriptions = null;
        boolean modelStateOnProgress = false;
        boolean modelIsTicked = false;
        boolean modelBadgeStringNotNull = false;
        int modelIsGrayedColorsGrayColorsBlack = 0;
        int modelStatusDotVisibleViewVISIBLEViewGONE = 0;
        int modelIsTickedViewVISIBLEViewGONE = 0;
        int modelBadgeStringNotNullViewVISIBLEViewGONE = 0;
        int modelStateOnProgressViewVISIBLEViewGONE = 0;
        // The variables are read into locals once, so a setter called mid-pass cannot mix an old
        // model with a new config.
        com.sylerex.genericlistfragment.view.GenericListItemWrapper model = mModel;
        com.sylerex.genericlistfragment.Config config = mConfig;
        boolean configIsOptsButtonEnabled = false;
        int configTickTintColor = 0;
        int configTickImageSource = 0;
        int configMoreButtonImageSource = 0;
        int configIsOptsButtonEnabledViewVISIBLEViewGONE = 0;

        // True for a setModel call (0x1) or invalidateAll (0x4), but not for a config-only change
        // (0x2).
        if ((dirtyFlags & 0x5L) != 0) {
                // A null model keeps the defaults: the badge, progress bar, tick and status dot
                // become GONE, the name turns black, the progress is 0 and the detail text gets
                // null.
                if (model != null) {
                    // read model.badgeString
                    modelBadgeString = model.getBadgeString();
                    // read model.isGrayed
                    modelIsGrayed = model.isGrayed();
                    // read model.statusDotVisible
                    modelStatusDotVisible = model.getStatusDotVisible();
                    // read model.state
                    modelState = model.getState();
                    // read model.progress
                    modelProgress = model.getProgress();
                    // read model.descriptions
                    modelDescriptions = model.getDescriptions();
                    // read model.isTicked
                    modelIsTicked = model.isTicked();
                }
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelIsGrayed) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelStatusDotVisible) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelIsTicked) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // The badge shows for any non-null string, including an empty one; the name color is
            // resolved from the name view's resources, gray when grayed and black otherwise; the
            // progress bar shows only when the state is exactly ON_PROGRESS, and a null state
            // counts as not in progress.
            modelBadgeStringNotNull = (modelBadgeString) != (null);
            // read model.isGrayed ? Colors.GRAY : Colors.BLACK
            modelIsGrayedColorsGrayColorsBlack = getColorFromResource(selectFragmentLvRowNameTv, (modelIsGrayed) ? (R.color.gray) : (R.color.black));
            // read model.statusDotVisible ? View.VISIBLE : View.GONE
            modelStatusDotVisibleViewVISIBLEViewGONE = ((modelStatusDotVisible) ? (View.VISIBLE) : (View.GONE));
            // read model.state == GenericListItemState.ON_PROGRESS
            modelStateOnProgress = (modelState) == (GenericListItemState.ON_PROGRESS);
            // read model.isTicked ? View.VISIBLE : View.GONE
            modelIsTickedViewVISIBLEViewGONE = ((modelIsTicked) ? (View.VISIBLE) : (View.GONE));
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelBadgeStringNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelStateOnProgress) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read (model.badgeString != null) ? View.VISIBLE : View.GONE
            modelBadgeStringNotNullViewVISIBLEViewGONE = ((modelBadgeStringNotNull) ? (View.VISIBLE) : (View.GONE));
            // read (model.state == GenericListItemState.ON_PROGRESS) ? View.VISIBLE : View.GONE
            modelStateOnProgressViewVISIBLEViewGONE = ((modelStateOnProgress) ? (View.VISIBLE) : (View.GONE));
        }
        // True for setConfig (0x2) or invalidateAll (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
                // A null config hides the options button and passes 0 as both image sources and as
                // the tick tint color.
                if (config != null) {
                    // read config.isOptsButtonEnabled
                    configIsOptsButtonEnabled = config.getOptsButtonEnabled();
                    // read config.tickTintColor
                    configTickTintColor = config.getTickTintColor();
                    // read config.tickImageSource
                    configTickImageSource = config.getTickImageSource();
                    // read config.moreButtonImageSource
                    configMoreButtonImageSource = config.getMoreButtonImageSource();
                }
            if ((dirtyFlags & 0x6L) != 0) {
                if(configIsOptsButtonEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read config.isOptsButtonEnabled ? View.VISIBLE : View.GONE
            configIsOptsButtonEnabledViewVISIBLEViewGONE = ((configIsOptsButtonEnabled) ? (View.VISIBLE) : (View.GONE));
        }

        // Model views are written only when model data was recomputed, so a config-only pass
        // leaves them as they are.
        if ((dirtyFlags & 0x5L) != 0) {
            this.commSelectorRowBadgePlusTv.setVisibility(modelBadgeStringNotNullViewVISIBLEViewGONE);
            this.progressBar.setVisibility(modelStateOnProgressViewVISIBLEViewGONE);
            // The progress value is set even while the bar is GONE, so it is already current when
            // the state switches to ON_PROGRESS.
            BindingUtil.setGMWProgress(this.progressBar, modelProgress);
            TextViewBindingAdapter.setText(this.selectFragmentLvDetailTv, modelDescriptions);
            // The color is the resolved value from the resource lookup, not a resource id, which
            // setTextColor requires.
            this.selectFragmentLvRowNameTv.setTextColor(modelIsGrayedColorsGrayColorsBlack);
            this.selectFragmentLvRowTickIB.setVisibility(modelIsTickedViewVISIBLEViewGONE);
            this.statusDot.setVisibility(modelStatusDotVisibleViewVISIBLEViewGONE);
        }
        // The tick view is written here for its image and tint, while its visibility comes from
        // the model branch above.
        if ((dirtyFlags & 0x6L) != 0) {
            // The source is applied even when the button is hidden, so enabling it later only
            // needs a visibility change.
            BindingUtil.setImageSource(this.selectFragmentLvRowOptsIB, configMoreButtonImageSource);
            this.selectFragmentLvRowOptsIB.setVisibility(configIsOptsButtonEnabledViewVISIBLEViewGONE);
            BindingUtil.setImageSource(this.selectFragmentLvRowTickIB, configTickImageSource);
            // ImageView.setImageTintList exists only from API 21, so on older builds the tick
            // keeps its untinted image.
            if(getBuildSdkInt() >= 21) {

                // Wraps the single color in a ColorStateList that uses it for every view state.
                this.selectFragmentLvRowTickIB.setImageTintList(Converters.convertColorToColorStateList(configTickTintColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
