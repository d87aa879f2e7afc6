/*
 * Data-binding holder for the activity_new_onboarding layout, which AppDataBinderMapper creates
 * once the root tag has been checked. The first constructor asks ViewDataBinding.mapBindings to
 * gather the root and the seven ids in VIEWS_WITH_IDS into an eight-slot array. The second
 * constructor passes those slots to the superclass and marks the binding dirty. executeBindings
 * writes nothing to the views; it only clears the flag that invalidateAll sets.
 */
package app.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.alicia.rnbfj.R;

public class ActivityNewOnboardingBinding extends OnboardingBindingBase  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
     * values run from 1 to 7.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work from construction until executeBindings() clears it.
     */
    public long dirtyFlags = -1;

    static {
        VIEWS_WITH_IDS.put(R.id.tv_page_info,1);
        VIEWS_WITH_IDS.put(R.id.tv_page_info_subheading,2);
        VIEWS_WITH_IDS.put(R.id.view_pager,3);
        VIEWS_WITH_IDS.put(R.id.view_pager_indicator,4);
        VIEWS_WITH_IDS.put(R.id.skip_button,5);
        VIEWS_WITH_IDS.put(R.id.getStarted,6);
        VIEWS_WITH_IDS.put(R.id.tv_next,7);
    }

    public final LinearLayout rootView;

    public ActivityNewOnboardingBinding(DataBindingComponent bindingComponent,
                                              View root) {
        // 8 is one slot for the root plus the seven ids in VIEWS_WITH_IDS, so the largest index
        // put there must stay below this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,INCLUDES, VIEWS_WITH_IDS));
    }

    public ActivityNewOnboardingBinding(DataBindingComponent bindingComponent, View root,
                                               Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot numbers. For example,
        // bindings[6] is the view with id getStarted and goes in first as a Button. A view of
        // another class in the layout throws ClassCastException here.
        super(bindingComponent, root ,0
                ,(android.widget.Button) bindings[6]

                ,(android.widget.TextView) bindings[5]

                ,(android.widget.TextView) bindings[7]

                ,(android.widget.TextView) bindings[1]

                ,(android.widget.TextView) bindings[2]

                ,(androidx.viewpager.widget.ViewPager) bindings[3]

                ,(com.rd.PageIndicatorView) bindings[4]
        );
        this.rootView = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root once the mapper has checked it.
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the rebind it requests sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
                this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. Only the 0 written by executeBindings() makes this return false.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags with one bit rather than adding to them, then runs requestRebind()
            // outside the lock.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
