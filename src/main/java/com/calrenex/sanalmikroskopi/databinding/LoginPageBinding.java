/*
 * Holds direct references to the views of the login_page layout and a bindable LoginViewModel
 * slot, and offers static factories that either inflate that layout or bind a view that already
 * holds it. Every factory ends in ViewDataBinding.inflateInternal or bind with R.layout.login_page
 * and returns the concrete subclass, which implements setViewModel and keeps the views in step
 * with the model. Instances come from these factories, since the constructor is protected.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginViewModel;

public abstract class LoginPageBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and, being final, points at the same
     * view for the binding's whole lifetime.
     */
    @NonNull
    public final TextInputEditText PasswordText;

    @NonNull
    public final TextInputEditText UserNameText;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnSignup;

    @NonNull
    public final Guideline guideline10;

    @NonNull
    public final Guideline guideline12;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final ConstraintLayout loginPageBaseCL;

    @NonNull
    public final TextInputLayout textInputLayout;

    @NonNull
    public final TextInputLayout textInputLayout2;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView tpLoginIcon;

    /**
     * Current view model, written only through the subclass's setViewModel; it is null until then,
     * and the subclass's binding code null-checks it before every read.
     */
    @Bindable
    protected LoginViewModel mViewModel;

    /**
     * Stores the views the subclass located in the inflated tree; _localFieldCount tells the base
     * class how many observable fields the subclass will track.
     */
    protected LoginPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               TextInputEditText PasswordText, TextInputEditText UserNameText, Button btnLogin,
                               Button btnSignup, Guideline guideline10, Guideline guideline12, Guideline guideline2,
                               Guideline guideline3, ConstraintLayout loginPageBaseCL, TextInputLayout textInputLayout,
                               TextInputLayout textInputLayout2, TextView textView, ImageView tpLoginIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.PasswordText = PasswordText;
        this.UserNameText = UserNameText;
        this.btnLogin = btnLogin;
        this.btnSignup = btnSignup;
        this.guideline10 = guideline10;
        this.guideline12 = guideline12;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.loginPageBaseCL = loginPageBaseCL;
        this.textInputLayout = textInputLayout;
        this.textInputLayout2 = textInputLayout2;
        this.textView = textView;
        this.tpLoginIcon = tpLoginIcon;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates login_page into root with the default binding component, attaching it only when
     * attachToRoot is true.
     */
    @NonNull
    public static LoginPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the three-argument form but with an explicit binding component, which may be null.
     */
    @NonNull
    @Deprecated
    public static LoginPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LoginPageBinding>inflateInternal(inflater, R.layout.login_page, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and never attaches, so the root view's layout parameters are not
     * resolved against a container.
     */
    @NonNull
    public static LoginPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LoginPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LoginPageBinding>inflateInternal(inflater, R.layout.login_page, null, false, component);
    }

    /**
     * Binds a view that already holds login_page, using the default component, and casts the
     * library's result to this type.
     */
    public static LoginPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginPageBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoginPageBinding)bind(component, view, R.layout.login_page);
    }
}
