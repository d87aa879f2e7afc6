package app.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class of a layout that binds only its root (a LinearLayout). AppDataBinderMapper builds
 * the subclass only for the root tag "layout/<name>_0".
 */
public abstract class RootOnlyBinding extends ViewDataBinding {

    /**
     * -1 sets every bit, so e() reports pending work from construction until a() clears it.
     */
    public long dirtyFlags = -1;

    public final LinearLayout rootView;

    protected RootOnlyBinding(j.l.f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 1 is the root alone; no other view is bound by id.
        this.rootView = (LinearLayout) ViewDataBinding.a(bindingComponent, root, 1, null, null)[0];
        // The tag is cleared once bound, so the layout tag does not stay on the root view.
        this.rootView.setTag(null);
        a(root);
        markDirtyAndRebind();
    }

    @Override
    public void a() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        f();
    }
}
