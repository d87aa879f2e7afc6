// Stand-in for the DataBindingComponent interface that the data-binding compiler generates for an app (this
// build does not run that compiler): the bindings take one, and no binding adapter here needs an instance.
package androidx.databinding;

public interface DataBindingComponent {
}
