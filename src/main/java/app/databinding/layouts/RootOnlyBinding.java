package app.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class of a layout that binds only its root (a LinearLayout). AppDataBinderMapper builds
 * the subclass only for the root tag "layout/<name>_0".
 */
public abstract class RootOnlyBinding extends ViewDataBinding {

    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work from construction until executeBindings() clears it.
     */
    public long dirtyFlags = -1;

    public final LinearLayout rootView;

    /**
     * root must be a LinearLayout tagged for this layout; the cast below throws on any other root
     * view.
     */
    protected RootOnlyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 1 is the root alone; no other view is bound by id.
        this.rootView = (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0];
        // The tag is cleared once bound, so the layout tag does not stay on the root view.
        this.rootView.setTag(null);
        // Registers this binding on the root, so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings().
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so running only clears the pending state.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings() true until executeBindings() runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /** No observable field is bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
