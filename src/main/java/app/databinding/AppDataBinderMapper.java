/*
 * Resolves a layout resource id, together with the tag on an inflated root view, to the binding
 * class generated for one of seven layouts. Two static tables drive the lookups.
 * INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a small local number that getDataBinder
 * switches on. LAYOUT_ID_BY_TAG turns a root tag back into a resource id for getLayoutId. Static
 * initializers fill both tables before any method runs, and the two tables must stay in step when
 * a layout is added. collectDependencies gives the data-binding library its own mapper next to
 * this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import co.alicia.rnbfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.layouts.ActivityNewOnboardingBinding;
import app.databinding.layouts.ActivitySignupV2Binding;
import app.databinding.layouts.FragmentLoginPagerBinding;
import app.databinding.layouts.GrowInstituteTooltipBinding;
import app.databinding.layouts.ItemHeaderBundleBinding;
import app.databinding.layouts.ItemRecommendCourseBinding;
import app.databinding.layouts.ItemSectionBinding;

/**
 * Maps layout resource ids to their binding classes. A layout id missing from the lookup makes
 * both getDataBinder(...) overloads return null rather than throw.
 */
public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYNEWONBOARDING = 1;
    private static final int LAYOUT_ACTIVITYSIGNUPV2 = 2;
    private static final int LAYOUT_FRAGMENTLOGINPAGER = 3;
    private static final int LAYOUT_GROWINSTITUTETOOLTIPLAYOUT = 4;
    private static final int LAYOUT_ITEMHEADERBUNDLELAYOUT = 5;
    private static final int LAYOUT_ITEMRECOMMENDCOURSE = 6;
    private static final int LAYOUT_ITEMSECTIONLAYOUT = 7;
    /**
     * Maps each R.layout id to the local number above. It is sized for the seven entries put in
     * the static block below.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_onboarding, LAYOUT_ACTIVITYNEWONBOARDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signup_v2, LAYOUT_ACTIVITYSIGNUPV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_pager, LAYOUT_FRAGMENTLOGINPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grow_institute_tooltip_layout, LAYOUT_GROWINSTITUTETOOLTIPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_bundle_layout, LAYOUT_ITEMHEADERBUNDLELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recommend_course, LAYOUT_ITEMRECOMMENDCOURSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_section_layout, LAYOUT_ITEMSECTIONLAYOUT);
    }

    /** The root tag ("layout/<name>_0") of each layout above, with its layout id. */
    private static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(7);

    static {
        LAYOUT_ID_BY_TAG.put("layout/activity_new_onboarding_0", R.layout.activity_new_onboarding);
        LAYOUT_ID_BY_TAG.put("layout/activity_signup_v2_0", R.layout.activity_signup_v2);
        LAYOUT_ID_BY_TAG.put("layout/fragment_login_pager_0", R.layout.fragment_login_pager);
        LAYOUT_ID_BY_TAG.put("layout/grow_institute_tooltip_layout_0", R.layout.grow_institute_tooltip_layout);
        LAYOUT_ID_BY_TAG.put("layout/item_header_bundle_layout_0", R.layout.item_header_bundle_layout);
        LAYOUT_ID_BY_TAG.put("layout/item_recommend_course_0", R.layout.item_recommend_course);
        LAYOUT_ID_BY_TAG.put("layout/item_section_layout_0", R.layout.item_section_layout);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id that is not in the table comes back as 0, skips the whole block and falls through
        // to the final return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag must equal the string expected for its layout. A view with no
            // tag fails here, before the switch is reached.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, layoutId R.layout.item_section_layout maps to 7. Only the tag
            // "layout/item_section_layout_0" then yields an ItemSectionBinding, and any other tag
            // throws IllegalArgumentException with the layout name and the tag received. The
            // literal is the receiver of equals, so a non-String tag simply fails to match.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYNEWONBOARDING: {
                    if ("layout/activity_new_onboarding_0".equals(tag)) {
                        return new ActivityNewOnboardingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_onboarding is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSIGNUPV2: {
                    if ("layout/activity_signup_v2_0".equals(tag)) {
                        return new ActivitySignupV2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_signup_v2 is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTLOGINPAGER: {
                    if ("layout/fragment_login_pager_0".equals(tag)) {
                        return new FragmentLoginPagerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_pager is invalid. Received: " + tag);
                }
                case LAYOUT_GROWINSTITUTETOOLTIPLAYOUT: {
                    if ("layout/grow_institute_tooltip_layout_0".equals(tag)) {
                        return new GrowInstituteTooltipBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for grow_institute_tooltip_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMHEADERBUNDLELAYOUT: {
                    if ("layout/item_header_bundle_layout_0".equals(tag)) {
                        return new ItemHeaderBundleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_header_bundle_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMRECOMMENDCOURSE: {
                    if ("layout/item_recommend_course_0".equals(tag)) {
                        return new ItemRecommendCourseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recommend_course is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSECTIONLAYOUT: {
                    if ("layout/item_section_layout_0".equals(tag)) {
                        return new ItemSectionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_section_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from the lookup, because each known id either returns
        // a binding or throws inside the switch.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup table is consulted.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag never reaches the map, and both a null tag and an unknown tag end as 0. For
        // example, "layout/activity_signup_v2_0" gives R.layout.activity_signup_v2.
        // "layout/activity_signup_v2_1" gives 0, because only tags ending in _0 are stored.
        Integer layoutId = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** None of the layouts declares a variable: the library's own mapper names the ids it has. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Always a one-element list holding the data-binding library's own mapper.
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
