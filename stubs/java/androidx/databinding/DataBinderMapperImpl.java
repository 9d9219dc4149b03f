// Stands in for the androidx data binding runtime's generated DataBinderMapperImpl: picks the binding class of a layout.
package androidx.databinding;

import android.view.View;

import com.belvato.muc.R;

class DataBinderMapperImpl {
    static ViewDataBinding getDataBinder(DataBindingComponent component, View root, int layoutId) {
        if (layoutId == R.layout.fragment_detail) {
            return new app.databinding.PlayerPreviewBinding(component, root);
        } else if (layoutId == R.layout.fragment_fullscreen_image) {
            return new app.databinding.FullscreenImageBindingImpl(component, root);
        } else if (layoutId == R.layout.fragment_fullscreen_video) {
            return new app.databinding.FullscreenVideoBindingImpl(component, root);
        } else if (layoutId == R.layout.fragment_notes) {
            return new app.databinding.NotesBindingImpl(component, root);
        } else if (layoutId == R.layout.fragment_search) {
            return new app.databinding.SearchBindingImpl(component, root);
        } else if (layoutId == R.layout.fragment_sync) {
            return new app.databinding.SyncBindingImpl(component, root);
        } else if (layoutId == R.layout.base_detail) {
            return new app.databinding.DetailBodyMapBinding(component, root);
        } else if (layoutId == R.layout.activity_main) {
            return new app.databinding.ActivityMainBinding(component, root);
        } else if (layoutId == R.layout.imprint) {
            return new app.databinding.ImprintBinding(component, root);
        } else if (layoutId == R.layout.marker_label) {
            return new app.databinding.MarkerLabelBinding(component, root);
        }
        // Unknown layouts throw in this stub, while the generated data binding mapper returns null
        // for a layout without a binding.
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
