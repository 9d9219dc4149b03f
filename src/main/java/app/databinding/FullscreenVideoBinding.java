/*
 * Exposes the player view of the fullscreen video layout and the VideoViewModel it binds; a
 * subclass implements setViewModel. Both inflate methods inflate that layout under an optional
 * parent, and the shorter one uses the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.VideoViewModel;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.belvato.muc.R;

public abstract class FullscreenVideoBinding extends ViewDataBinding {
    @NonNull
    public final StyledPlayerView playerView;
    protected VideoViewModel viewModel;

    protected FullscreenVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , StyledPlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerView = playerView;
    }
    public abstract void setViewModel(@Nullable VideoViewModel viewModel);

    @NonNull
    public static FullscreenVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FullscreenVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated tree is added to root; otherwise root only
        // supplies layout parameters, and a null root leaves the result detached.
        return (FullscreenVideoBinding)inflateInternal(inflater, R.layout.fragment_fullscreen_video, root, attachToRoot, bindingComponent);
    }
}
