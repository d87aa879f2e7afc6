// Stand-in for the data-binding runtime's DataBinderMapper (not served).
package j.l;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public abstract class d {
    /** The binding for a layout's root view, or null if the layout is not this mapper's. */
    public abstract ViewDataBinding a(f bindingComponent, View view, int layoutId);

    /** The binding for a merge layout's views, or null. */
    public abstract ViewDataBinding a(f bindingComponent, View[] views, int layoutId);

    /** The mappers this one depends on. */
    public abstract List<d> a();
}
