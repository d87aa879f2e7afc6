/*
 * Gives typed references to the seventeen child views of the activity_login layout, whose root is
 * a ScrollView. The inflate overloads build the tree and hand its root to bind. bind finds each
 * view by id in a fixed order and either returns a holder with all of them or throws a
 * NullPointerException naming the first one absent. Nothing here sets text or listeners; callers
 * act on the fields directly.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import co.alicia.rnbfj.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Immutable holder: each field is final, set once by the constructor and never null when built
 * through bind.
 */
public final class ActivityLoginBinding {
    public final ScrollView rootView;

    public final Button btnContinue;

    public final ConstraintLayout clGuestLogin;

    public final View divider;

    /**
     * Stored as TabLayout, so bind fails with ClassCastException if the view under R.id.dotsLayout
     * is of another type.
     */
    public final TabLayout dotsLayout;

    /**
     * etMobile is typed as TextView whatever subclass the layout uses, so callers needing editing
     * methods must cast.
     */
    public final TextView etMobile;

    public final TextView label1;

    public final ConstraintLayout layoutLogin;

    public final View line1;

    public final View line2;

    public final LinearLayout llEnterNo;

    public final View shadowGradient;

    public final TextView tvCcInitial;

    public final TextView tvEnterNumberEmail;

    public final TextView tvGuestLogin;

    public final TextView tvLoginAsDifferentUser;

    public final TextView tvLoginHeading;

    public final ViewPager2 viewPager2;

    /**
     * bind passes arguments in this exact order. Several parameters share a type, such as line1
     * and line2 or the TextViews, so swapping two of them would still compile and silently swap
     * the fields.
     */
    public ActivityLoginBinding(ScrollView rootView, Button btnContinue,
            ConstraintLayout clGuestLogin, View divider,
                                TabLayout dotsLayout, TextView etMobile,
                                TextView label1, ConstraintLayout layoutLogin,
            View line1, View line2, LinearLayout llEnterNo,
                                View shadowGradient, TextView tvCcInitial,
                                TextView tvEnterNumberEmail, TextView tvGuestLogin,
            TextView tvLoginAsDifferentUser, TextView tvLoginHeading,
            ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.clGuestLogin = clGuestLogin;
        this.divider = divider;
        this.dotsLayout = dotsLayout;
        this.etMobile = etMobile;
        this.label1 = label1;
        this.layoutLogin = layoutLogin;
        this.line1 = line1;
        this.line2 = line2;
        this.llEnterNo = llEnterNo;
        this.shadowGradient = shadowGradient;
        this.tvCcInitial = tvCcInitial;
        this.tvEnterNumberEmail = tvEnterNumberEmail;
        this.tvGuestLogin = tvGuestLogin;
        this.tvLoginAsDifferentUser = tvLoginAsDifferentUser;
        this.tvLoginHeading = tvLoginHeading;
        this.viewPager2 = viewPager2;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): no parent, not attached.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so attaching is done only by the explicit addView below.
        // That call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            // Each name is recorded before its lookup. For example, if btnContinue is found but
            // R.id.cl_guest_login is not, the exception message ends with "clGuestLogin".
            missingId = "btnContinue";
            // findViewById searches the full subtree of rootView, so views nested in inner layouts
            // such as layoutLogin are still found.
            Button btnContinue = rootView.findViewById(R.id.btn_continue);
            if (btnContinue == null) {
                break missingId;
            }

            missingId = "clGuestLogin";
            ConstraintLayout clGuestLogin = rootView.findViewById(R.id.cl_guest_login);
            if (clGuestLogin == null) {
                break missingId;
            }

            missingId = "divider";
            View divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                break missingId;
            }

            missingId = "dotsLayout";
            TabLayout dotsLayout = rootView.findViewById(R.id.dotsLayout);
            if (dotsLayout == null) {
                break missingId;
            }

            missingId = "etMobile";
            TextView etMobile = rootView.findViewById(R.id.et_mobile);
            if (etMobile == null) {
                break missingId;
            }

            missingId = "label1";
            // The id is label_1 while the field and the reported name are label1, so the two
            // spellings must be kept apart when editing.
            TextView label1 = rootView.findViewById(R.id.label_1);
            if (label1 == null) {
                break missingId;
            }

            missingId = "layoutLogin";
            ConstraintLayout layoutLogin = rootView.findViewById(R.id.layout_login);
            if (layoutLogin == null) {
                break missingId;
            }

            missingId = "line1";
            View line1 = rootView.findViewById(R.id.line_1);
            if (line1 == null) {
                break missingId;
            }

            missingId = "line2";
            View line2 = rootView.findViewById(R.id.line_2);
            if (line2 == null) {
                break missingId;
            }

            missingId = "llEnterNo";
            LinearLayout llEnterNo = rootView.findViewById(R.id.ll_enter_no);
            if (llEnterNo == null) {
                break missingId;
            }

            missingId = "shadowGradient";
            View shadowGradient = rootView.findViewById(R.id.shadow_gradient);
            if (shadowGradient == null) {
                break missingId;
            }

            missingId = "tvCcInitial";
            TextView tvCcInitial = rootView.findViewById(R.id.tv_cc_initial);
            if (tvCcInitial == null) {
                break missingId;
            }

            missingId = "tvEnterNumberEmail";
            TextView tvEnterNumberEmail = rootView.findViewById(R.id.tv_enter_number_email);
            if (tvEnterNumberEmail == null) {
                break missingId;
            }

            missingId = "tvGuestLogin";
            TextView tvGuestLogin = rootView.findViewById(R.id.tv_guest_login);
            if (tvGuestLogin == null) {
                break missingId;
            }

            missingId = "tvLoginAsDifferentUser";
            TextView tvLoginAsDifferentUser = rootView.findViewById(R.id.tv_login_as_different_user);
            if (tvLoginAsDifferentUser == null) {
                break missingId;
            }

            missingId = "tvLoginHeading";
            TextView tvLoginHeading = rootView.findViewById(R.id.tv_login_heading);
            if (tvLoginHeading == null) {
                break missingId;
            }

            missingId = "viewPager2";
            ViewPager2 viewPager2 = rootView.findViewById(R.id.viewPager2);
            if (viewPager2 == null) {
                break missingId;
            }

            // The unchecked cast means a root that is not a ScrollView throws ClassCastException
            // only after all seventeen lookups have succeeded.
            return new ActivityLoginBinding((ScrollView) rootView, btnContinue, clGuestLogin,
                    divider, dotsLayout, etMobile, label1, layoutLogin, line1, line2, llEnterNo,
                    shadowGradient, tvCcInitial, tvEnterNumberEmail, tvGuestLogin,
                    tvLoginAsDifferentUser, tvLoginHeading, viewPager2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
