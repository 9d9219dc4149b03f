/*
 * Binds the video model's URL to the visibility of the player view. The URL field sets bit 0x1,
 * setViewModel sets 0x2 and invalidateAll sets 0x4. executeBindings takes and clears these bits,
 * re-registers on the URL field of the current model and passes its value to the visibility
 * adapter. Only visibility is bound here; nothing in this binding feeds the URL into the player.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.viewmodel.VideoViewModel;

import app.player.OptionalField;
import app.player.ViewBindingsKt;

public class FullscreenVideoBindingImpl extends FullscreenVideoBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public FullscreenVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the player view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FullscreenVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local id 0, which holds the video URL field.
        super(bindingComponent, root, 1
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[1]
            );
        this.playerView.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies inside the 0x7 mask, so the first pass reads the URL and sets visibility.
            mDirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((OptionalField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(OptionalField<java.lang.String> ViewModelTitle, int fieldId) {
        // Any fieldId other than 0 is ignored and reported as no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.VideoViewModel ViewModel) {
        // Setting the model marks bit 0x2 so the next pass reads the URL from it; a null model
        // leads to a null URL being passed to the visibility adapter.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField viewModelTitleGet0 = null;
        app.viewmodel.VideoViewModel viewModel = this.viewModel;

        java.lang.String viewModelTitleGet = null;

        // 0x7 covers every bit, so every change takes this path: read the URL field, move the
        // listener onto it and fetch its value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.videoUrl
                    viewModelTitleGet0 = viewModel.getVideoUrl();
                }

                // Registering a null field still drops the listener from the previous model's
                // field.
                this.updateRegistration(0, viewModelTitleGet0);

                if (viewModelTitleGet0 != null) {
                    // read viewModel.videoUrl.get()
                    viewModelTitleGet = (java.lang.String) viewModelTitleGet0.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingsKt.bindObjectVisibility(this.playerView, viewModelTitleGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.videoUrl
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
