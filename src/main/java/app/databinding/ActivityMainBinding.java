package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.MuscleSelectionViewModel;

import com.belvato.muc.R;

/**
 * Exposes the toolbar, its title and the fragment containers of the main screen, and holds the
 * MuscleSelectionViewModel. The layout binds no expression, so there is nothing to execute.
 */
public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.container_fragment, 3);
        sViewsWithIds.put(R.id.container_fragment_search, 4);
        sViewsWithIds.put(R.id.container_fragment_free, 5);
        sViewsWithIds.put(R.id.container_fragment_detail_fullscreen, 6);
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
    protected MuscleSelectionViewModel viewModel;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.title = (AppCompatTextView) bindings[2];
        this.containerFragment = (FrameLayout) bindings[3];
        this.containerFragmentSearch = (FrameLayout) bindings[4];
        this.containerFragmentFree = (FrameLayout) bindings[5];
        this.containerFragmentDetailFullscreen = (FrameLayout) bindings[6];
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(@Nullable MuscleSelectionViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(2);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return (ActivityMainBinding) inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
    }
}
