// Stands in for androidx.databinding.DataBindingUtil from the androidx data binding runtime.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    static ViewDataBinding bind(DataBindingComponent component, View root, int layoutId) {
        return DataBinderMapperImpl.getDataBinder(component, root, layoutId);
    }
}
