/*
 * Binds the main screen layout to a muscle selection view model. The constructor fills its view
 * fields from the slots that the id table assigns. Nothing binds until setViewModel is called: it
 * sets a dirty flag and asks for a rebind. The next pass clears the flag and connects the
 * information button to the view model's relay.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.player.ViewBindingsKt;
import app.viewmodel.MuscleSelectionViewModel;

import com.belvato.muc.R;

/**
 * Exposes the toolbar, its title and the fragment containers of the main screen, and holds the
 * MuscleSelectionViewModel, whose muscleSelection relay takes the information button's clicks.
 */
public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view id gets its slot in the bindings array; the seven fields take slots 1 through
        // 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.container_fragment, 3);
        sViewsWithIds.put(R.id.container_fragment_search, 4);
        sViewsWithIds.put(R.id.container_fragment_free, 5);
        sViewsWithIds.put(R.id.container_fragment_detail_fullscreen, 6);
        sViewsWithIds.put(R.id.information, 7);
    }
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final FrameLayout containerFragment;
    @NonNull
    public final FrameLayout containerFragmentSearch;
    @NonNull
    public final FrameLayout containerFragmentFree;
    @NonNull
    public final FrameLayout containerFragmentDetailFullscreen;
    @NonNull
    public final Button information;
    protected MuscleSelectionViewModel viewModel;
    // Set when the view model changes, so the next pass binds its click relay.
    private boolean viewModelDirty;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, so index 7, the highest in the table, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, which is why onFieldChange always answers false.
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.title = (AppCompatTextView) bindings[2];
        this.containerFragment = (FrameLayout) bindings[3];
        this.containerFragmentSearch = (FrameLayout) bindings[4];
        this.containerFragmentFree = (FrameLayout) bindings[5];
        this.containerFragmentDetailFullscreen = (FrameLayout) bindings[6];
        this.information = (Button) bindings[7];
        // The layout's own tag is cleared before setRootTag attaches this binding to the root.
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(@Nullable MuscleSelectionViewModel viewModel) {
        this.viewModel = viewModel;
        // Only the flag is guarded; the next executeBindings reads whatever view model was stored
        // last.
        synchronized(this) {
            viewModelDirty = true;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag starts false and the constructor requests no rebind, so a binding that never
        // gets a view model has nothing pending.
        synchronized(this) {
            return viewModelDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean dirty;
        // Reading and clearing under the lock means a setViewModel that lands afterwards sets the
        // flag again and gets its own pass.
        synchronized(this) {
            dirty = viewModelDirty;
            viewModelDirty = false;
        }
        // With a null view model the flag is still cleared and the button keeps whatever handler
        // it had.
        if (dirty && viewModel != null) {
            ViewBindingsKt.setClickHandler(this.information, viewModel.getMuscleSelection());
        }
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached; the caller adds the root to its window.
        return (ActivityMainBinding) inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
    }
}
