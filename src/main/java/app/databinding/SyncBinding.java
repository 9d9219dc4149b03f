/*
 * Exposes the sync screen's icon, progress bar, status text and overlay view, along with the
 * SyncViewModel that a subclass takes in setViewModel. The inflate pair inflates the sync layout
 * with no parent and returns it cast to this type; the one-argument form uses the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.SyncViewModel;

import com.belvato.muc.R;

public abstract class SyncBinding extends ViewDataBinding {
    @NonNull
    public final ImageView syncIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final View overlayView;
    protected SyncViewModel viewModel;

    /**
     * Only stores the four views; the base constructor takes the root and the number of observed
     * fields the subclass declares.
     */
    protected SyncBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView syncIcon, ProgressBar progressBar, TextView statusText, View overlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.syncIcon = syncIcon;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.overlayView = overlayView;
    }
    public abstract void setViewModel(@Nullable SyncViewModel viewModel);

    @NonNull
    public static SyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SyncBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (SyncBinding)inflateInternal(inflater, R.layout.fragment_sync, null, false, bindingComponent);
    }
}
