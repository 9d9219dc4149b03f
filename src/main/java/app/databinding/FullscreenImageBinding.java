/*
 * Exposes the zoomable photo view of the fullscreen image layout and the ImageViewModel it is
 * bound to. The static inflate methods create that layout and return it cast to this type, and a
 * subclass implements setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ImageViewModel;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvato.muc.R;

public abstract class FullscreenImageBinding extends ViewDataBinding {
    @NonNull
    public final PhotoView photoView;
    protected ImageViewModel viewModel;

    protected FullscreenImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PhotoView photoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
    }
    public abstract void setViewModel(@Nullable ImageViewModel viewModel);

    @NonNull
    public static FullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent and unattached, so the caller must add the root view to a
        // container itself.
        return (FullscreenImageBinding)inflateInternal(inflater, R.layout.fragment_fullscreen_image, null, false, bindingComponent);
    }
}
