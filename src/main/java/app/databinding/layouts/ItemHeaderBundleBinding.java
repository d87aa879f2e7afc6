package app.databinding.layouts;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data-binding class for item_header_bundle_layout: it binds only its root. */
public class ItemHeaderBundleBinding extends RootOnlyBinding {

    /**
     * Constructing maps the root and schedules the first rebind, both in RootOnlyBinding.
     */
    public ItemHeaderBundleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
