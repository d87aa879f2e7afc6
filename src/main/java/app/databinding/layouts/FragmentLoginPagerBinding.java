package app.databinding.layouts;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data-binding class for fragment_login_pager: it binds only its root. */
public class FragmentLoginPagerBinding extends RootOnlyBinding {

    /**
     * Holds no view fields, so views in fragment_login_pager are reached through the root only.
     */
    public FragmentLoginPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
