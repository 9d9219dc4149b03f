/*
 * Declares the binding for the detail body map layout: its root layout and body map view. Those
 * views come from whichever subclass is built, which also decides how a BodyMapViewModel given to
 * setDetailState reaches them. inflate goes through the default binding component and casts the
 * result to this base type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.BodyMapViewModel;

import com.belvato.muc.R;

import com.belvato.muc.view.BodyMapView;

/**
 * Exposes the root layout and the body map view of the detail body map, and holds the
 * BodyMapViewModel.
 */
public abstract class BaseDetailBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final BodyMapView bodyMapView;
    /**
     * Protected so the subclass's setDetailState can store the view model here for its bind pass.
     */
    protected BodyMapViewModel mDetailState;

    protected BaseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, BodyMapView bodyMapView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bodyMapView = bodyMapView;
    }
    public abstract void setDetailState(@Nullable BodyMapViewModel detailState);

    @NonNull
    public static BaseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are passed on unchanged, so the caller decides whether the view
        // joins a parent.
        return (BaseDetailBinding)inflateInternal(inflater, R.layout.base_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
