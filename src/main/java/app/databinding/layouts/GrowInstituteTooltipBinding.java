package app.databinding.layouts;

import android.view.View;

/** Data-binding class for grow_institute_tooltip_layout: it binds only its root. */
public class GrowInstituteTooltipBinding extends RootOnlyBinding {

    public GrowInstituteTooltipBinding(j.l.f bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
