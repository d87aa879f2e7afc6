package app.databinding.layouts;

import android.view.View;

/** Data-binding class for fragment_login_pager: it binds only its root. */
public class FragmentLoginPagerBinding extends RootOnlyBinding {

    public FragmentLoginPagerBinding(j.l.f bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
