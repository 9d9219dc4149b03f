// Stands in for androidx.databinding.DataBindingComponent from the androidx data binding runtime.
package androidx.databinding;

public interface DataBindingComponent {
}
