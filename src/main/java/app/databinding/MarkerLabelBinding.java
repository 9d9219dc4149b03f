/*
 * Binds a marker label layout to one MarkerModel, putting the marker's title in the label. The
 * label container and the triangle are exposed only for callers to use; the bind pass touches the
 * label alone. The constructor asks for a first pass at once. setMarker marks the binding dirty
 * and asks for another. Each pass clears the flags and writes the title, or null without a marker.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.MarkerModel;

import com.belvato.muc.R;

/**
 * Exposes the label of a body map marker, its container and triangle, and shows the marker's
 * title in the label.
 */
public class MarkerLabelBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The container and the triangle are found by id into slots 2 and 3; the label fills slot
        // 1 without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelContainer, 2);
        sViewsWithIds.put(R.id.triangle, 3);
    }
    @NonNull
    public final TextView label;
    @NonNull
    public final FrameLayout labelContainer;
    @NonNull
    public final View triangle;
    @Nullable
    protected MarkerModel<?> marker;
    // dirty flag
    private long mDirtyFlags = 0x2L;

    public MarkerLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private MarkerLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.label = (TextView) bindings[1];
        this.labelContainer = (FrameLayout) bindings[2];
        this.triangle = (View) bindings[3];
        this.label.setTag(null);
        root.setTag(null);
        setRootTag(root);
        // The flag starts at 0x2, so the label is bound once, with null, before any marker is set.
        requestRebind();
    }

    /**
     * The wildcard type lets a marker of any type parameter be shown, since only its title is
     * read.
     */
    public void setMarker(@Nullable MarkerModel<?> marker) {
        this.marker = marker;
        synchronized(this) {
            // Bit 0x1 marks a new marker; any nonzero flag counts as pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // All bits are cleared together; each pass writes the title whatever changed.
            mDirtyFlags = 0;
        }
        MarkerModel<?> marker = this.marker;
        // read marker.title
        TextViewBindingAdapter.setText(this.label, (marker != null) ? marker.getTitle() : null);
    }

    @NonNull
    public static MarkerLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached.
        return (MarkerLabelBinding) inflateInternal(inflater, R.layout.marker_label, null, false, DataBindingUtil.getDefaultComponent());
    }
}
