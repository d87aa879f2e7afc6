// Stand-in for the data-binding library's own mapper (not served): it binds no layout.
package j.l.n.b;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import j.l.d;
import j.l.f;

public class a extends d {
    @Override
    public ViewDataBinding a(f bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding a(f bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public List<d> a() {
        return Collections.emptyList();
    }
}
