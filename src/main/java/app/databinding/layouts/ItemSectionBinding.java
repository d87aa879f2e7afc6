package app.databinding.layouts;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data-binding class for item_section_layout: it binds only its root. */
public class ItemSectionBinding extends RootOnlyBinding {

    /**
     * Only the root is mapped; child views are not reachable from this binding.
     */
    public ItemSectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
