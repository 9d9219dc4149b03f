/*
 * Keeps the photo view in step with an ImageViewModel. setViewModel and the model's two observable
 * fields set bits in mDirtyFlags, and executeBindings reads and clears those bits, re-registers on
 * the current fields and pushes the URL and image bytes into the view. Bits 0x1 and 0x2 follow the
 * URL and image fields, 0x4 the model and 0x8 a full invalidation. Setter calls and field changes
 * only mark bits and request a rebind, so every view update happens in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.viewmodel.ImageViewModel;

import app.player.OptionalField;
import app.player.ViewBindingsKt;

public class FullscreenImageBindingImpl extends FullscreenImageBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FullscreenImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FullscreenImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local id 0 is the image URL field and local id 1 the image bytes
        // field, matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (com.github.chrisbanes.photoview.PhotoView) bindings[1]
            );
        this.photoView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 falls inside both masks that executeBindings tests, so the next pass reads both
            // fields and updates visibility and the image.
            mDirtyFlags = 0x8L;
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
        // Routes a change from a registered field to the handler for its local id; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((OptionalField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelImage((OptionalField<byte[]>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(OptionalField<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0 sets the URL bit; any other id returns false and leaves the flags as they
        // are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(OptionalField<byte[]> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.ImageViewModel ViewModel) {
        // The model is stored before bit 0x4 is set, so the pass that follows reads the new model;
        // a null model makes that pass treat both fields as null.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField viewModelTitleGet0 = null;
        app.viewmodel.ImageViewModel viewModel = this.viewModel;
        ObservableField viewModelImage = null;
        byte[] viewModelImageGet1 = null;
        java.lang.String viewModelTitleGet = null;

        // 0xf covers all four bits, so any change re-reads both fields; a URL change alone gives
        // dirtyFlags 0x1, and 0x1 & 0xf is nonzero.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelTitleGet0 = viewModel.getImageUrl();
                    // read viewModel.image
                    viewModelImage = viewModel.getImage();
                }

                // Registering on every pass moves the listeners to the fields of the current
                // model, or drops them when the model or a field is null.
                this.updateRegistration(0, viewModelTitleGet0);
                this.updateRegistration(1, viewModelImage);

                if (viewModelTitleGet0 != null) {
                    // read viewModel.imageUrl.get()
                    viewModelTitleGet = (java.lang.String) viewModelTitleGet0.get();
                }
                if (viewModelImage != null) {
                    // read viewModel.image.get()
                    viewModelImageGet1 = (byte[]) viewModelImage.get();
                }
        }
        // 0xd is bits 0, 2 and 3 and leaves out the image bit, so a change to the image bytes
        // alone (0x2) skips the visibility update but still reloads the image below.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingsKt.bindObjectVisibility(this.photoView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The image is loaded from both the URL and the bytes whenever any bit is set.
            ViewBindingsKt.loadImage(this.photoView, viewModelTitleGet, viewModelImageGet1);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.imageUrl
        flag 1 (0x2L): viewModel.image
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
