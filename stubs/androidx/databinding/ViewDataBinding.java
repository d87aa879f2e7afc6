// Stand-in for the data-binding runtime's ViewDataBinding (not served), with the member names the generated code calls.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    /** Included layouts of a binding; the bindings here have none. */
    public static class i_2 {
    }

    private final View root;

    protected ViewDataBinding(j.l.f bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * Maps the views of a layout into a bindings array: slot 0 is the root, and every view whose
     * id is a key of viewsWithIds goes into the slot given by its value.
     */
    public static Object[] a(j.l.f bindingComponent, View root, int numBindings, i_2 includes,
                             SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            mapViews(root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int slot = view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
        if (slot > 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** Executes the pending bindings. */
    public abstract void a();

    /** Whether bindings are pending. */
    public abstract boolean e();

    /** Requests a rebind: here the pending bindings run at once. */
    public void f() {
        if (e()) {
            a();
        }
    }

    /** Marks root as bound by this binding. */
    protected void a(View root) {
        root.setTag(this);
    }
}
