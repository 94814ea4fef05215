/*
 * Holds the three views of video_player_exo_layout for the code that drives playback and shows
 * annotations, and offers static calls that inflate or bind that layout. The implementation finds
 * the views and passes them to the constructor. The fields are final, so they stay fixed for the
 * binding's life. Each overload without a component fills in DataBindingUtil's default component
 * and delegates to the one that takes it.
 */
package com.calrenex.sanalmikroskopi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calrenex.sanalmikroskopi.R;

/**
 * Base type for video_player_exo_layout: the player, and the frame that holds the annotation image
 * and anchors the playback controls. The layout has no variables.
 */
public abstract class VideoPlayerExoLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout annotationFL;

    @NonNull
    public final ImageView annotationIV;

    @NonNull
    public final PlayerView playerView;

    /**
     * _localFieldCount is the number of observables the implementation tracks; it passes 0.
     */
    protected VideoPlayerExoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          FrameLayout annotationFL, ImageView annotationIV, PlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.annotationFL = annotationFL;
        this.annotationIV = annotationIV;
        this.playerView = playerView;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. With false, root only supplies
     * layout params.
     */
    @NonNull
    public static VideoPlayerExoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is handed on to the binding that inflateInternal creates for this layout id.
     */
    @NonNull
    @Deprecated
    public static VideoPlayerExoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<VideoPlayerExoLayoutBinding>inflateInternal(inflater, R.layout.video_player_exo_layout, root, attachToRoot, component);
    }

    @NonNull
    public static VideoPlayerExoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given layout params from a
     * container.
     */
    @NonNull
    @Deprecated
    public static VideoPlayerExoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<VideoPlayerExoLayoutBinding>inflateInternal(inflater, R.layout.video_player_exo_layout, null, false, component);
    }

    /**
     * Binds a view that was already inflated from this layout, using the default component.
     */
    public static VideoPlayerExoLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only for a view inflated from video_player_exo_layout.
     */
    @Deprecated
    public static VideoPlayerExoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (VideoPlayerExoLayoutBinding)bind(component, view, R.layout.video_player_exo_layout);
    }
}
