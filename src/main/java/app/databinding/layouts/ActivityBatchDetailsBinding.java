/*
 * Gives typed access to the ten child views of the activity_batch_details layout plus its
 * CoordinatorLayout root. The inflate overloads create the view tree and pass its root to bind.
 * bind finds each view by id in declaration order and, on the first id that cannot be found,
 * throws a NullPointerException carrying that view's name. The resulting holder only stores
 * references and does no further work.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import co.alicia.rnbfj.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and assigned once in the constructor, so a holder stays tied to the single
 * view tree it was bound to.
 */
public final class ActivityBatchDetailsBinding {
    public final CoordinatorLayout rootView;

    public final FloatingActionButton fabBatchDetails;

    public final ImageView ivBack;

    public final ImageView ivToolbarSettings;

    public final TabLayout tabLayoutBatchDetails;

    public final Toolbar toolbarBatchDetails;

    public final TextView tvToolbarBatchName;

    public final TextView tvToolbarClass;

    public final TextView tvToolbarSeprator;

    public final TextView tvToolbarSubject;

    public final ViewPager viewPagerBatchDetails;

    /**
     * Stores references only and checks none of them for null. Callers other than bind must pass
     * views they have already found, in this parameter order.
     */
    public ActivityBatchDetailsBinding(CoordinatorLayout rootView,
            FloatingActionButton fabBatchDetails, ImageView ivBack,
                                       ImageView ivToolbarSettings,
                                       TabLayout tabLayoutBatchDetails,
            Toolbar toolbarBatchDetails, TextView tvToolbarBatchName,
            TextView tvToolbarClass, TextView tvToolbarSeprator,
                                       TextView tvToolbarSubject,
            ViewPager viewPagerBatchDetails) {
        this.rootView = rootView;
        this.fabBatchDetails = fabBatchDetails;
        this.ivBack = ivBack;
        this.ivToolbarSettings = ivToolbarSettings;
        this.tabLayoutBatchDetails = tabLayoutBatchDetails;
        this.toolbarBatchDetails = toolbarBatchDetails;
        this.tvToolbarBatchName = tvToolbarBatchName;
        this.tvToolbarClass = tvToolbarClass;
        this.tvToolbarSeprator = tvToolbarSeprator;
        this.tvToolbarSubject = tvToolbarSubject;
        this.viewPagerBatchDetails = viewPagerBatchDetails;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no parent and no layout parameters from
     * one, and it is not attached anywhere.
     */
    public static ActivityBatchDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBatchDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching happens through addView
        // below, and that requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_batch_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBatchDetailsBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            // Lookups run in field order and stop at the first absent id. For example, if only
            // tvToolbarClass were missing, the exception text would end with "tvToolbarClass" and
            // the later views would never be looked up.
            missingId = "fabBatchDetails";
            // findViewById searches the whole tree under rootView, so these views may sit at any
            // depth inside the layout.
            FloatingActionButton fabBatchDetails = rootView.findViewById(R.id.fab_batch_details);
            if (fabBatchDetails == null) {
                break missingId;
            }

            missingId = "ivBack";
            ImageView ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "ivToolbarSettings";
            ImageView ivToolbarSettings = rootView.findViewById(R.id.iv_toolbar_settings);
            if (ivToolbarSettings == null) {
                break missingId;
            }

            missingId = "tabLayoutBatchDetails";
            TabLayout tabLayoutBatchDetails = rootView.findViewById(R.id.tab_layout_batch_details);
            if (tabLayoutBatchDetails == null) {
                break missingId;
            }

            missingId = "toolbarBatchDetails";
            Toolbar toolbarBatchDetails = rootView.findViewById(R.id.toolbar_batch_details);
            if (toolbarBatchDetails == null) {
                break missingId;
            }

            missingId = "tvToolbarBatchName";
            TextView tvToolbarBatchName = rootView.findViewById(R.id.tv_toolbar_batch_name);
            if (tvToolbarBatchName == null) {
                break missingId;
            }

            missingId = "tvToolbarClass";
            TextView tvToolbarClass = rootView.findViewById(R.id.tv_toolbar_class);
            if (tvToolbarClass == null) {
                break missingId;
            }

            missingId = "tvToolbarSeprator";
            TextView tvToolbarSeprator = rootView.findViewById(R.id.tv_toolbar_seprator);
            if (tvToolbarSeprator == null) {
                break missingId;
            }

            missingId = "tvToolbarSubject";
            TextView tvToolbarSubject = rootView.findViewById(R.id.tv_toolbar_subject);
            if (tvToolbarSubject == null) {
                break missingId;
            }

            missingId = "viewPagerBatchDetails";
            ViewPager viewPagerBatchDetails = rootView.findViewById(R.id.view_pager_batch_details);
            if (viewPagerBatchDetails == null) {
                break missingId;
            }

            // The unchecked cast requires the layout root to be a CoordinatorLayout, otherwise
            // ClassCastException is thrown once all the lookups have succeeded.
            return new ActivityBatchDetailsBinding((CoordinatorLayout) rootView, fabBatchDetails,
                    ivBack, ivToolbarSettings, tabLayoutBatchDetails, toolbarBatchDetails,
                    tvToolbarBatchName, tvToolbarClass, tvToolbarSeprator, tvToolbarSubject,
                    viewPagerBatchDetails);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
