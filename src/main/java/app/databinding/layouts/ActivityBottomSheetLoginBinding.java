/*
 * Gives typed references to the five child views of the activity_bottom_sheet_login layout, whose
 * root is a ConstraintLayout. inflate creates the tree and passes its root to bind. bind checks
 * each id in turn and reports the first absent one by name, by throwing a NullPointerException.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.alicia.rnbfj.R;
import co.classplus.app.ui.custom.NonSwipableViewPager;

public final class ActivityBottomSheetLoginBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout clLvl;

    /**
     * emptyView and viewBackground are kept as plain View, so callers get only the View API unless
     * they cast.
     */
    public final View emptyView;

    public final ImageView ivBack;

    public final NonSwipableViewPager loginViewPager;

    public final View viewBackground;

    public ActivityBottomSheetLoginBinding(ConstraintLayout rootView,
            ConstraintLayout clLvl, View emptyView, ImageView ivBack,
                                          NonSwipableViewPager loginViewPager,
            View viewBackground) {
        this.rootView = rootView;
        this.clLvl = clLvl;
        this.emptyView = emptyView;
        this.ivBack = ivBack;
        this.loginViewPager = loginViewPager;
        this.viewBackground = viewBackground;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityBottomSheetLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBottomSheetLoginBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the parent only supplies layout parameters. With true it must
        // be non-null, because the view is then added to it.
        View root = inflater.inflate(R.layout.activity_bottom_sheet_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBottomSheetLoginBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            // The order of these lookups decides which name appears in the exception when several
            // views are absent: the first one wins.
            missingId = "clLvl";
            ConstraintLayout clLvl = rootView.findViewById(R.id.cl_lvl);
            if (clLvl == null) {
                break missingId;
            }

            missingId = "emptyView";
            View emptyView = rootView.findViewById(R.id.emptyView);
            if (emptyView == null) {
                break missingId;
            }

            missingId = "ivBack";
            ImageView ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "loginViewPager";
            NonSwipableViewPager loginViewPager = rootView.findViewById(R.id.login_viewPager);
            if (loginViewPager == null) {
                break missingId;
            }

            missingId = "viewBackground";
            View viewBackground = rootView.findViewById(R.id.view_background);
            if (viewBackground == null) {
                break missingId;
            }

            // The root must really be a ConstraintLayout, otherwise this cast throws
            // ClassCastException after every lookup has passed.
            return new ActivityBottomSheetLoginBinding((ConstraintLayout) rootView, clLvl,
                    emptyView, ivBack, loginViewPager, viewBackground);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
