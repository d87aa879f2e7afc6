package app.databinding.layouts;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data-binding class for grow_institute_tooltip_layout: it binds only its root. */
public class GrowInstituteTooltipBinding extends RootOnlyBinding {

    /**
     * Holds no view fields, so views in grow_institute_tooltip_layout are reached through the root
     * only.
     */
    public GrowInstituteTooltipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
