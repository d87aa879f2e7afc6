package app.databinding.layouts;

import android.view.View;

/** Data-binding class for item_section_layout: it binds only its root. */
public class ItemSectionBinding extends RootOnlyBinding {

    public ItemSectionBinding(j.l.f bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
