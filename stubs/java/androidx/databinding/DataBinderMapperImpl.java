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
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
