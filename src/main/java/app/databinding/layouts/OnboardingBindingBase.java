/*
 * Base of a data-binding class for the onboarding screen. It holds the screen's id'd views as
 * public final fields, set once through the protected constructor. It binds no variables and
 * observes no fields, so setVariable declines every id and no field change asks for a rebind.
 */
package app.databinding.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

/**
 * The views of activity_new_onboarding that have ids; ActivityNewOnboardingBinding fills them.
 */
public abstract class OnboardingBindingBase extends ViewDataBinding {
    public final Button getStarted;
    public final TextView skipButton;
    public final TextView tvNext;
    public final TextView tvPageInfo;
    public final TextView tvPageInfoSubheading;
    public final ViewPager viewPager;
    public final PageIndicatorView viewPagerIndicator;

    protected OnboardingBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    Button getStarted, TextView skipButton, TextView tvNext,
                                    TextView tvPageInfo, TextView tvPageInfoSubheading,
                                    ViewPager viewPager, PageIndicatorView viewPagerIndicator) {
        // The root and localFieldCount go to ViewDataBinding unchanged before any field is set;
        // the subclass chooses the count.
        super(bindingComponent, root, localFieldCount);
        this.getStarted = getStarted;
        this.skipButton = skipButton;
        this.tvNext = tvNext;
        this.tvPageInfo = tvPageInfo;
        this.tvPageInfoSubheading = tvPageInfoSubheading;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // false tells the data-binding framework that the variable id was not handled.
        return false;
    }

    /** No observable field is bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // false means no field change ever requests a rebind.
        return false;
    }
}
