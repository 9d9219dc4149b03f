/*
 * Drives the search screen from a MuscleViewModel. The loading flag swaps the clear icon's
 * drawable and slides the root in. The results, query and click listener fill the result list, and
 * the click relay handles taps on the icon. Typed text flows back to the query through
 * searchTextWatcher. Bits 0x1, 0x2 and 0x4 track the loading, results and query fields, 0x8 the
 * model and 0x10 a full invalidation. executeBindings reads only the groups whose masks match the
 * pending bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.MuscleViewModel;

import app.player.OptionalField;
import app.player.ViewBindingsKt;

import com.belvato.muc.R;

public class SearchBindingImpl extends SearchBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the container is found by id, landing in slot 4; the other views fill slots 0 to 3.
        sViewsWithIds.put(R.id.linearLayout, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText searchInput;
    // Writes the typed search text back into viewModel.query
    private androidx.databinding.InverseBindingListener searchTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            //         is viewModel.getQuery() != null
            boolean viewModelQueryJavaLangObjectNull = false;
            //         is viewModel.getQuery()
            app.player.OptionalField viewModelGetQuery = null;
            //         is viewModel
            app.viewmodel.MuscleViewModel viewModel = SearchBindingImpl.this.viewModel;
            //         TextViewBindingAdapter.getTextString(searchInput)
            java.lang.String textViewBindingsGetTextStringSearchInput = null;
            //         is searchInput
            com.google.android.material.textfield.TextInputEditText searchInput = SearchBindingImpl.this.searchInput;
            //         is viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // The text is read before the model is checked; with no model or no query field, the
            // typed text is not stored.
            textViewBindingsGetTextStringSearchInput = TextViewBindingAdapter.getTextString(searchInput);
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // read viewModel.getQuery()
                viewModelGetQuery = viewModel.getQuery();

                viewModelQueryJavaLangObjectNull = (viewModelGetQuery) != (null);
                if (viewModelQueryJavaLangObjectNull) {

                    ((OptionalField<java.lang.String>)viewModelGetQuery).setValue(textViewBindingsGetTextStringSearchInput);
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, clear icon, search input, result list and container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields, routed by onFieldChange as local id 0 loading, 1 results and 2
        // query.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.clearImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The search input stays private and is reached only through the text binding and its
        // watcher.
        this.searchInput = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.searchInput.setTag(null);
        this.resultList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x10 lies in every mask, so the first pass does every step, including the one-time
            // icon and watcher setup.
            mDirtyFlags = 0x10L;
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
        // Routes a change from a registered field to the handler for its local id; an unknown id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((OptionalField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelResults((OptionalField<java.util.List<app.model.Page>>) object, fieldId);
            case 2 :
                return onChangeViewModelQuery((OptionalField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(OptionalField<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResults(OptionalField<java.util.List<app.model.Page>> ViewModelResults, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuery(OptionalField<java.lang.String> ViewModelQuery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MuscleViewModel ViewModel) {
        // Setting the model marks 0x8, which matches 0x19, 0x1e, 0x18 and 0x1c but not 0x10, so
        // the one-time setup is not repeated for a new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
        java.util.List<app.model.Page> viewModelResultsGet = null;
        boolean viewModelLoadingGet = false;
        app.player.ValueRelay<app.model.Page> viewModelClickListener = null;
        app.viewmodel.MuscleViewModel viewModel = this.viewModel;
        ObservableField viewModelLoading = null;
        app.player.ClickRelay viewModelClickRelay = null;
        ObservableField viewModelResults = null;
        java.lang.Boolean viewModelLoadingGet0 = null;
        ObservableField viewModelQuery = null;
        java.lang.String viewModelQueryGet0 = null;

        // 0x1f covers every bit; the nested masks decide which fields are read.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is the loading, model and invalidate-all bits. A results change alone (0x2)
            // skips this block and leaves viewModelLoadingGet false, but the matching 0x19 view
            // update below is skipped too.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }

                    this.updateRegistration(0, viewModelLoading);

                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet0 = (java.lang.Boolean) viewModelLoading.get();
                    }

                    // safeUnbox turns a null Boolean into false, so a missing model or an empty
                    // loading field is passed on as false.
                    viewModelLoadingGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGet0);
            }
            // 0x1e is the results, query, model and invalidate-all bits. The results, query and
            // click listener are read together because the list setup needs all three.
            if ((dirtyFlags & 0x1eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.results
                        viewModelResults = viewModel.getResults();
                        // read viewModel.query
                        viewModelQuery = viewModel.getQuery();
                        // read viewModel.clickListener
                        viewModelClickListener = viewModel.getClickListener();
                    }

                    // The click listener is read but not observed, so a new value reaches the list
                    // only on a pass where one of the 0x1e bits is set.
                    this.updateRegistration(1, viewModelResults);
                    this.updateRegistration(2, viewModelQuery);

                    if (viewModelResults != null) {
                        // read viewModel.results.get()
                        viewModelResultsGet = (java.util.List<app.model.Page>) viewModelResults.get();
                    }
                    if (viewModelQuery != null) {
                        // read viewModel.query.get()
                        viewModelQueryGet0 = (java.lang.String) viewModelQuery.get();
                    }
            }
            // 0x18 is only the model and invalidate-all bits, since the click relay is not an
            // observed field.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.clickRelay
                        viewModelClickRelay = viewModel.getClickRelay();
                    }
            }
        }
        // Both steps run only when 0x10 is set, not when a model is set or a field changes, so
        // they happen once per invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingsKt.reparentToActivity(this.clearImage, R.id.toolbar_beam);
            TextViewBindingAdapter.setTextWatcher(this.searchInput, (null), (null), (null), searchTextWatcher);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingsKt.setClickHandler(this.clearImage, viewModelClickRelay);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Both drawables are resolved from the icon's context on each such pass, and the
            // root's slide animation gets the same loading value as the icon swap.
            ViewBindingsKt.swapImage(this.clearImage, viewModelLoadingGet, AppCompatResources.getDrawable(this.clearImage.getContext(), R.drawable.close), AppCompatResources.getDrawable(this.clearImage.getContext(), R.drawable.magnify));
            ViewBindingsKt.animateSlideIn(this.rootLayout, viewModelLoadingGet);
        }
        // 0x1c omits the results and loading bits, so a results change (0x2) updates the list
        // without resetting the input text, while a query change (0x4) does both.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.searchInput, viewModelQueryGet0);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // The list receives the query as well as the results, so a query change alone also
            // rebuilds it.
            ViewBindingsKt.setupMuscleList(this.resultList, viewModelResultsGet, viewModelClickListener, viewModelQueryGet0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.results
        flag 2 (0x4L): viewModel.query
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
