/*
 * Declares the typed view fields and the bindable view model for the generic list layout, and
 * offers static factories that inflate or bind it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.generic_list_fragment_layout. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the view references through
 * the protected constructor and implements setViewModel.
 */
package com.sylerex.genericlistfragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sylerex.genericlistfragment.R;
import com.sylerex.genericlistfragment.viewModel.GenericListViewModelCore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class GenericListFragmentLayoutBinding extends ViewDataBinding {
    public final FloatingActionButton fab;
    public final CoordinatorLayout genericListCoordinatorLayout;
    public final TextView genericListTitle;
    public final LottieAnimationView glfAnim;
    /**
     * Written only through setViewModel in the subclass, which also marks the binding dirty;
     * assigning it directly would not refresh the views.
     */
    @Bindable
    protected GenericListViewModelCore mViewModel;
    public final RecyclerView recyclerView;
    public final TextView recyclerViewInfoText;
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Implementations must store the model and schedule a rebind so the layout reflects its
     * LiveData.
     */
    public abstract void setViewModel(GenericListViewModelCore viewModel);

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the view
     * arguments come from its mapped bindings array.
     */
    protected GenericListFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, CoordinatorLayout genericListCoordinatorLayout, TextView genericListTitle, LottieAnimationView glfAnim, RecyclerView recyclerView, TextView recyclerViewInfoText, SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.genericListCoordinatorLayout = genericListCoordinatorLayout;
        this.genericListTitle = genericListTitle;
        this.glfAnim = glfAnim;
        this.recyclerView = recyclerView;
        this.recyclerViewInfoText = recyclerViewInfoText;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public GenericListViewModelCore getViewModel() {
        return this.mViewModel;
    }

    /**
     * With attachToRoot true the inflated layout is added to root; the default binding component
     * is used.
     */
    public static GenericListFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same inflation with an explicit component; the cast holds because the runtime creates the
     * binding for this layout id.
     */
    @Deprecated
    public static GenericListFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (GenericListFragmentLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.generic_list_fragment_layout, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the layout params of the root are not taken from any
     * container.
     */
    public static GenericListFragmentLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GenericListFragmentLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // Passing a null parent and false means the caller must add the returned root view itself.
        return (GenericListFragmentLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.generic_list_fragment_layout, null, false, component);
    }

    /**
     * Binds an already-inflated view, which must carry this layout's root tag or the mapper
     * rejects it.
     */
    public static GenericListFragmentLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to the runtime with this layout id, which looks up the mapper to build the Impl.
     */
    @Deprecated
    public static GenericListFragmentLayoutBinding bind(View view, Object component) {
        return (GenericListFragmentLayoutBinding) ViewDataBinding.bind(component, view, R.layout.generic_list_fragment_layout);
    }
}
