package app.databinding.layouts;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Data-binding class for item_recommend_course: it binds only its root. */
public class ItemRecommendCourseBinding extends RootOnlyBinding {

    /**
     * RootOnlyBinding casts the root to LinearLayout, so the layout's root must be one.
     */
    public ItemRecommendCourseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
