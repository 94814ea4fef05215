/*
 * Holds the case detail form layout: six text input fields in a vertical container under a root
 * constraint layout, plus two bindable inputs, a CaseInfoHolder and a CaseInfoViewModel. All
 * static factories inflate or bind R.layout.case_detail_view through ViewDataBinding, and the
 * concrete subclass implements both setters, deciding how those inputs reach the fields.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoHolder;
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoViewModel;

public abstract class CaseDetailViewBinding extends ViewDataBinding {

    /**
     * The view references are final and set once in the constructor, so they stay valid for the
     * life of this binding.
     */
    @NonNull
    public final TextInputEditText caseIdEt;

    /**
     * The root view of the layout, exposed under its own id.
     */
    @NonNull
    public final ConstraintLayout caseInfoRootView;

    /**
     * Despite its name, this field is typed as a LinearLayout container.
     */
    @NonNull
    public final LinearLayout caseInfoTextInputLayout;

    @NonNull
    public final TextInputEditText demographyEt;

    @NonNull
    public final TextInputEditText localizationEt;

    @NonNull
    public final TextInputEditText macroscopyEt;

    @NonNull
    public final TextInputEditText notesEt;

    @NonNull
    public final TextInputEditText patientStoryEt;

    /**
     * Set only through the subclass's setCaseInfoHolder; getCaseInfoHolder returns null until
     * then.
     */
    @Bindable
    protected CaseInfoHolder mCaseInfoHolder;

    /**
     * Set only through the subclass's setViewModel; getViewModel returns null until then.
     */
    @Bindable
    protected CaseInfoViewModel mViewModel;

    /**
     * The subclass passes the views in this exact parameter order; _localFieldCount is the number
     * of observable objects it tracks.
     */
    protected CaseDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText caseIdEt, ConstraintLayout caseInfoRootView,
        LinearLayout caseInfoTextInputLayout, TextInputEditText demographyEt,
        TextInputEditText localizationEt, TextInputEditText macroscopyEt, TextInputEditText notesEt,
        TextInputEditText patientStoryEt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.caseIdEt = caseIdEt;
        this.caseInfoRootView = caseInfoRootView;
        this.caseInfoTextInputLayout = caseInfoTextInputLayout;
        this.demographyEt = demographyEt;
        this.localizationEt = localizationEt;
        this.macroscopyEt = macroscopyEt;
        this.notesEt = notesEt;
        this.patientStoryEt = patientStoryEt;
    }

    /**
     * The implementation stores the holder and schedules a rebind so the fields reflect it.
     */
    public abstract void setCaseInfoHolder(@Nullable CaseInfoHolder caseInfoHolder);

    @Nullable
    public CaseInfoHolder getCaseInfoHolder() {
        return mCaseInfoHolder;
    }

    /**
     * Like setCaseInfoHolder, each call replaces the earlier view model.
     */
    public abstract void setViewModel(@Nullable CaseInfoViewModel viewModel);

    @Nullable
    public CaseInfoViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the form is added to root.
     */
    @NonNull
    public static CaseDetailViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CaseDetailViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CaseDetailViewBinding>inflateInternal(inflater, R.layout.case_detail_view, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching; the caller must add the returned root view.
     */
    @NonNull
    public static CaseDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CaseDetailViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<CaseDetailViewBinding>inflateInternal(inflater, R.layout.case_detail_view, null, false, component);
    }

    /**
     * Expects a view already inflated from case_detail_view; the base lookup result is cast to
     * this type.
     */
    public static CaseDetailViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CaseDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (CaseDetailViewBinding)bind(component, view, R.layout.case_detail_view);
    }
}
