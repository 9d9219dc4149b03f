/*
 * Binds the sync screen to a SyncViewModel and watches three of its observable fields: syncing,
 * error and toggle status. A change to one of them sets only that field's dirty bit, so the next
 * pass refreshes only the views that depend on it. A new view model, or the first pass, sets bits
 * that refresh every view. The sync icon's click handler is bound only in those cases.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.crawler.Crawler;
import app.player.ViewBindingsKt;
import app.viewmodel.SyncViewModel;

public class SyncBindingImpl extends SyncBinding  {

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0x10L;

    public SyncBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots with no id table; the root fills slot 0 and the four views fill slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private SyncBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three fields are observed: slot 0 is syncing, slot 1 is error and slot 2 is the progress.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        // The root layout is kept here because error display is bound to it.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.syncIcon.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        this.overlayView.setTag(null);
        setRootTag(root);
        // The flags start at 0x10, invalidate all, so the first pass runs every block.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 means the whole observable changed; slot n sets bit n.
        if (fieldId == 0) {
            synchronized(this) {
                // Example: an error change comes in on slot 1, sets 0x2, and of the blocks below
                // only the 0x1a one matches.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SyncViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of every block's mask, so a new view model refreshes all four.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock; a change arriving afterwards sets a new bit and
            // gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SyncViewModel viewModel = this.viewModel;
        // Without a view model all three fields are null, and each block binds null values.
        ObservableField<Boolean> viewModelSyncing = (viewModel != null) ? viewModel.getSyncing() : null;
        ObservableField<Throwable> viewModelError = (viewModel != null) ? viewModel.getError() : null;
        ObservableField<Crawler.Progress> viewModelStatus = (viewModel != null) ? viewModel.getToggleStatus() : null;

        // 0x19 is the syncing bit 0x1, the view model bit 0x8 and the invalidate bit 0x10.
        if ((dirtyFlags & 0x19L) != 0) {
            // read viewModel.syncing.get()
            updateRegistration(0, viewModelSyncing);
            // safeUnbox turns a null or unset value into false.
            boolean syncing = ViewDataBinding.safeUnbox((viewModelSyncing != null) ? viewModelSyncing.get() : null);
            ViewBindingsKt.animateSync(this.progressBar, syncing, null);
            ViewBindingsKt.animateSync(this.overlayView, syncing, "alpha");
        }
        // 0x1a is the error bit 0x2 plus 0x8 and 0x10.
        if ((dirtyFlags & 0x1aL) != 0) {
            // read viewModel.error.get()
            updateRegistration(1, viewModelError);
            ViewBindingsKt.showError(this.rootLayout, (viewModelError != null) ? viewModelError.get() : null);
        }
        // 0x1c is the status bit 0x4 plus 0x8 and 0x10; one status value drives both the progress
        // bar and the text.
        if ((dirtyFlags & 0x1cL) != 0) {
            // read viewModel.toggleStatus.get()
            updateRegistration(2, viewModelStatus);
            Crawler.Progress status = (viewModelStatus != null) ? viewModelStatus.get() : null;
            ViewBindingsKt.bindProgress(this.progressBar, status);
            ViewBindingsKt.bindStatusText(this.statusText, status);
        }
        // 0x18 leaves out the three field bits, so field changes never rebind the click handler; a
        // null view model leaves the old one in place.
        if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
            ViewBindingsKt.setClickHandler(this.syncIcon, viewModel.getSyncState());
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.syncing
        flag 1 (0x2L): viewModel.error
        flag 2 (0x4L): viewModel.toggleStatus
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
