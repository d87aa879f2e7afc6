package app.databinding.layouts;

import android.view.View;

/** Data-binding class for item_recommend_course: it binds only its root. */
public class ItemRecommendCourseBinding extends RootOnlyBinding {

    public ItemRecommendCourseBinding(j.l.f bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
