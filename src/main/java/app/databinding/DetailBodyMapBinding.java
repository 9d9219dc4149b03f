/*
 * Binds a BodyMapViewModel to a layout that holds a root layout, a body map view, a card and a
 * switch, and pushes every observable value through a BodyMapHelper call. Changes flow in two
 * stages. setDetailState and the six observable fields each set one bit in dirtyFlags and request
 * a rebind. executeBindings later takes those bits, re-reads and re-registers only the values
 * whose masks match, and calls only the helpers those bits guard. Bits 0x1 to 0x20 stand for
 * loading, markers, layer, error, shouldUpdateMarkers and highlight, 0x40 for a new detail state
 * and 0x80 for a full invalidation. Every read or change of dirtyFlags inside the methods happens
 * under synchronized(this).
 */
package app.databinding;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.bodymap.BodyMapHelper;
import io.reactivex.rxjava3.subjects.Subject;
import app.player.OptionalField;
import app.player.ValueRelay;
import app.viewmodel.BodyMapViewModel;
import app.viewmodel.MarkerModel;

import java.util.List;

import kotlin.Unit;

public class DetailBodyMapBinding extends BaseDetailBinding  {

    /**
     * Null table: mapBindings gets no extra views to place by id, so its four slots hold only the
     * bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView2;
    /**
     * Kept private rather than exposed by the base class; the switch gets the layer field through
     * bindSideSwitch, while mboundView2 gets bindCardToggle and animateVisibility.
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView3;
    // bit set of bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * Collects four views from root into an array: slot 0 is the root layout, 1 the body map view,
     * 2 the card and 3 the switch.
     */
    public DetailBodyMapBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    /**
     * The 6 passed to the base is the number of observable slots, matching local field ids 0 to 5
     * in onFieldChange.
     */
    private DetailBodyMapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[0]
            , (com.belvato.muc.view.BodyMapView) bindings[1]
            );
        // Each bound view's tag is cleared once the view is held in a field.
        this.rootLayout.setTag(null);
        this.bodyMapView.setTag(null);
        this.mboundView2 = (androidx.cardview.widget.CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.SwitchCompat) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // schedules a rebind of all bindings
        invalidateAll();
    }

    /**
     * True while any dirty bit is set, which holds from construction until the first
     * executeBindings clears the set.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites rather than ORs: 0x80 alone is enough because every mask in executeBindings
     * includes it, so any pending bits it replaces are covered anyway.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x80L;
        }
        // Called after the flag is in place and outside the lock, so the pass it schedules sees
        // 0x80.
        requestRebind();
    }

    /**
     * Routes a change from the observable registered under localFieldId to its handler; ids match
     * the first argument of each updateRegistration call, so 0 is loading and 5 is highlight. An
     * unknown id returns false, which reports the change as not handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((OptionalField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMarkers((OptionalField<List<MarkerModel<java.lang.Object>>>) object, fieldId);
            case 2 :
                return onChangeLayer((OptionalField<BodyMapViewModel.Layer>) object, fieldId);
            case 3 :
                return onChangeError((OptionalField<BodyMapViewModel.ErrorState>) object, fieldId);
            case 4 :
                return onChangeShouldUpdateMarkers((OptionalField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeHighlight((OptionalField<RectF>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeLoading(OptionalField<java.lang.Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 makes the next pass re-read markers and call showMarkers, and nothing else.
     */
    private boolean onChangeMarkers(OptionalField<List<MarkerModel<java.lang.Object>>> Markers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reruns only the layer block, which hands the same field to both bindCardToggle and
     * bindSideSwitch.
     */
    private boolean onChangeLayer(OptionalField<BodyMapViewModel.Layer> Layer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 reruns only the error read and showLoadError on the root layout.
     */
    private boolean onChangeError(OptionalField<BodyMapViewModel.ErrorState> Error, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reruns only the shouldUpdateMarkers read and animateVisibility on mboundView2.
     */
    private boolean onChangeShouldUpdateMarkers(OptionalField<java.lang.Boolean> ShouldUpdateMarkers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 reruns only the highlight read and highlightRect on the body map view.
     */
    private boolean onChangeHighlight(OptionalField<RectF> Highlight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x40, which every mask includes, so the next pass re-reads all six fields, re-registers
     * their observables against the new model and refreshes both click streams. With null, every
     * read yields null or false and each registration is given null.
     */
    @Override
    public void setDetailState(@Nullable BodyMapViewModel DetailState) {
        mDetailState = DetailState;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Reads values first and updates views after, each in blocks guarded by masks, so a pass
     * touches only views whose bits are set. Example: an error change alone leaves dirtyFlags at
     * 0x8; of the view masks only 0xc8 matches, so error is re-read and showLoadError is the
     * single helper called.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the shared bits in one locked step; a change that arrives while views
        // are being updated sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass works against one model even if setDetailState swaps it
        // meanwhile.
        BodyMapViewModel detailState = mDetailState;
        // These defaults are what the helpers receive when the model or a field is null: false for
        // loading and null for everything else.
        boolean androidxDatabindingViewDataBindingSafeUnboxDetailLoadingValue = false;
        Subject<Unit> detailRetryClicks = null;
        RectF detailHighlight = null;
        java.lang.Boolean detailShouldUpdateMarkersValue = null;
        OptionalField<BodyMapViewModel.Layer> detailLayer = null;
        BodyMapViewModel.ErrorState detailErrorValue = null;
        List<MarkerModel<java.lang.Object>> detailMarkersValue = null;
        ValueRelay<java.lang.Object> detailMarkerClicks = null;

        // 0xff covers every bit, so the read stage is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {
                    // read detail.loading
                    ObservableField<java.lang.Boolean> detailLoading = (detailState != null) ? detailState.getLoading() : null;
                    // updateRegistration ties local field 0 to this observable so its changes
                    // return to onFieldChange as id 0; safeUnbox then turns a missing value into
                    // false.
                    updateRegistration(0, detailLoading);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(detail.loading.value)
                    androidxDatabindingViewDataBindingSafeUnboxDetailLoadingValue = ViewDataBinding.safeUnbox((detailLoading != null) ? detailLoading.get() : null);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    // read detail.markers
                    ObservableField<List<MarkerModel<java.lang.Object>>> detailMarkers = (detailState != null) ? detailState.getMarkers() : null;
                    updateRegistration(1, detailMarkers);
                    // read detail.markers.value
                    detailMarkersValue = (detailMarkers != null) ? detailMarkers.get() : null;
            }
            // The click streams are plain values, not observables, so nothing is registered; they
            // are read only for a new model or a full invalidation and stay null when the model is
            // null.
            if ((dirtyFlags & 0xc0L) != 0 && detailState != null) {
                        // read detail.retryClicks
                        detailRetryClicks = detailState.getRetryClicks();
                        // read detail.markerClicks
                        detailMarkerClicks = detailState.getMarkerClicks();
            }
            // detailLayer is declared at method scope so the view stage can pass the field itself;
            // it stays null when the model is null.
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read detail.layer
                    detailLayer = (detailState != null) ? detailState.getLayer() : null;
                    updateRegistration(2, detailLayer);
                    if (detailLayer != null) {
                        // the value itself is not bound; the binders take the field
                        BodyMapViewModel.Layer detailLayerValue = detailLayer.get();
                    }
            }
            // 0xc8 combines the error bit with the model and full-invalidation bits.
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read detail.error
                    ObservableField<BodyMapViewModel.ErrorState> detailError = (detailState != null) ? detailState.getError() : null;
                    updateRegistration(3, detailError);
                    // read detail.error.value
                    detailErrorValue = (detailError != null) ? detailError.get() : null;
            }
            // 0xd0 combines bit 0x10 with 0xc0.
            if ((dirtyFlags & 0xd0L) != 0) {
                    // read detail.shouldUpdateMarkers
                    ObservableField<java.lang.Boolean> detailShouldUpdateMarkers = (detailState != null) ? detailState.getShouldUpdateMarkers() : null;
                    updateRegistration(4, detailShouldUpdateMarkers);
                    // read detail.shouldUpdateMarkers.value
                    detailShouldUpdateMarkersValue = (detailShouldUpdateMarkers != null) ? detailShouldUpdateMarkers.get() : null;
            }
            // The observable is held in detailHighlight1 so that detailHighlight can carry its
            // value down to highlightRect.
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read detail.highlight
                    ObservableField<RectF> detailHighlight1 = (detailState != null) ? detailState.getHighlight() : null;
                    updateRegistration(5, detailHighlight1);
                    // read detail.highlight.value
                    detailHighlight = (detailHighlight1 != null) ? detailHighlight1.get() : null;
            }
        }
        // batch finished

        if ((dirtyFlags & 0xc8L) != 0) {

                // Each view block uses the same mask as its read block, so the value passed here
                // was read in this pass; it is null when the model or the error value is null.
                BodyMapHelper.showLoadError(this.rootLayout, detailErrorValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

                // highlightRect receives null when no highlight is set or the model is null.
                BodyMapHelper.highlightRect(this.bodyMapView, detailHighlight);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                // Both click bindings share 0xc0, so they rerun only for a new model or a full
                // invalidation; with a null model both helpers get null.
                BodyMapHelper.bindDoubleTap(this.bodyMapView, detailRetryClicks);
                BodyMapHelper.bindMarkerClicks(this.bodyMapView, detailMarkerClicks);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                // Receives false rather than null when loading is unset, because of the safeUnbox
                // in the read stage.
                BodyMapHelper.setLoadingAlpha(this.bodyMapView, androidxDatabindingViewDataBindingSafeUnboxDetailLoadingValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                // showMarkers may receive a null list when the model or the markers value is null.
                BodyMapHelper.showMarkers(this.bodyMapView, detailMarkersValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                // Both views receive the same layer field object, not its current value.
                BodyMapHelper.bindCardToggle(this.mboundView2, detailLayer);
                BodyMapHelper.bindSideSwitch(this.mboundView3, detailLayer);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                // The value is passed boxed, so it may be null when the model or the field value
                // is null.
                BodyMapHelper.animateVisibility(this.mboundView2, detailShouldUpdateMarkersValue);
        }
    }

}
