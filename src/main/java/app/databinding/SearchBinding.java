/*
 * Exposes the search screen's clear icon, its container and the result list, plus the
 * MuscleViewModel set through the abstract setViewModel. Unlike the notes and image inflaters,
 * these take a parent and an attach flag. The shorter overload passes the default binding
 * component to the longer one, which inflates the search layout and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.MuscleViewModel;

import com.belvato.muc.R;

public abstract class SearchBinding extends ViewDataBinding {
    @NonNull
    public final ImageView clearImage;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView resultList;
    protected MuscleViewModel viewModel;

    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView clearImage, LinearLayout container, RecyclerView resultList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearImage = clearImage;
        this.container = container;
        this.resultList = resultList;
    }
    /**
     * Implementations keep the model and schedule a rebind; the views reflect it only after
     * executeBindings runs.
     */
    public abstract void setViewModel(@Nullable MuscleViewModel viewModel);

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SearchBinding)inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, bindingComponent);
    }
}
