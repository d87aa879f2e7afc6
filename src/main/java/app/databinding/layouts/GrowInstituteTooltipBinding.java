package app.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class for grow_institute_tooltip_layout: it binds only its root. AppDataBinderMapper builds it
 * only for the root tag "layout/grow_institute_tooltip_layout_0".
 */
public class GrowInstituteTooltipBinding extends ViewDataBinding {

    public static final ViewDataBinding.i_2 INCLUDES = null;

    /** No view of this layout is bound by id. */
    public static final SparseIntArray VIEWS_WITH_IDS = null;

    /**
     * -1 sets every bit, so e() reports pending work from construction until a() clears it.
     */
    public long dirtyFlags = -1;

    public final LinearLayout rootView;

    public GrowInstituteTooltipBinding(j.l.f bindingComponent, View root) {
        // 1 is the root alone.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    private GrowInstituteTooltipBinding(j.l.f bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootView = (LinearLayout) bindings[0];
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        f();
    }
}
