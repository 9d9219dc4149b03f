/*
 * Binds the imprint layout to an ImprintViewModel and renders its imprint text as HTML. A dirty
 * flag decides whether a bind pass is pending. The flag is set when the binding is built and again
 * by each setViewModel. Every pass clears all flags and writes the text again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;

import app.player.ViewBindingsKt;
import app.viewmodel.ImprintViewModel;

import com.belvato.muc.R;

/**
 * Exposes the toolbar and shows the view model's imprint text as HTML.
 */
public class ImprintBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the toolbar is found by id, into slot 2; the imprint text fills slot 1 without an
        // entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final TextView imprintText;
    protected ImprintViewModel viewModel;
    // dirty flag
    private long mDirtyFlags = 0x2L;

    public ImprintBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ImprintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[2];
        this.imprintText = (TextView) bindings[1];
        this.imprintText.setTag(null);
        root.setTag(null);
        setRootTag(root);
        // The flag starts at 0x2, so this first pass runs even before any view model is set and
        // binds null text.
        requestRebind();
    }

    public void setViewModel(@Nullable ImprintViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model; any nonzero flag counts as pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All bits are cleared at once and the text is always rewritten, whichever bit caused
            // the pass.
            mDirtyFlags = 0;
        }
        ImprintViewModel viewModel = this.viewModel;
        // read viewModel.imprintText
        ViewBindingsKt.setHtmlText(this.imprintText, (viewModel != null) ? viewModel.getImprintText() : null);
    }

    @NonNull
    public static ImprintBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached.
        return (ImprintBinding) inflateInternal(inflater, R.layout.imprint, null, false, DataBindingUtil.getDefaultComponent());
    }
}
