/*
 * Holds typed references to the views of the login entry layout. inflate builds the layout without
 * attaching it, adds it to the parent itself when asked, then hands the root to bind. bind looks
 * up each required view by ID in a fixed order and either returns a binding holding all of them or
 * throws, naming the first one that is absent.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.alicia.rnbfj.R;
import co.classplus.app.ui.common.view.LoadingButton;

/**
 * Binding for fragment_login_signup, the mobile/e-mail entry page of the login sheet.
 */
public final class FragmentLoginSignupBinding {
    /**
     * The layout's root, the same view that getRoot returns.
     */
    public final LinearLayout rootView;

    public final LoadingButton btnSubmit;

    public final View divider;

    public final EditText etMobile;

    public final TextView tvCcInitial;

    public final TextView tvEnterNumberEmail;

    public final TextView tvErrorInfo;

    public final TextView tvLoginHeading;

    public final TextView tvTermsConditions;

    public FragmentLoginSignupBinding(LinearLayout rootView, LoadingButton btnSubmit, View divider,
            EditText etMobile, TextView tvCcInitial, TextView tvEnterNumberEmail,
            TextView tvErrorInfo, TextView tvLoginHeading, TextView tvTermsConditions) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.divider = divider;
        this.etMobile = etMobile;
        this.tvCcInitial = tvCcInitial;
        this.tvEnterNumberEmail = tvEnterNumberEmail;
        this.tvErrorInfo = tvErrorInfo;
        this.tvLoginHeading = tvLoginHeading;
        this.tvTermsConditions = tvTermsConditions;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginSignupBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so this form works only with attachToParent false.
        return inflate(inflater, null, false);
    }

    public static FragmentLoginSignupBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout root rather than the
        // parent, which bind needs. It also keeps the layout params from parent.
        View root = inflater.inflate(R.layout.fragment_login_signup, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginSignupBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
        // throw below with missingId still holding that view's name.
        missingId: {
            missingId = "btnSubmit";
            LoadingButton btnSubmit = rootView.findViewById(R.id.btn_submit);
            if (btnSubmit == null) {
                break missingId;
            }

            missingId = "divider";
            View divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                break missingId;
            }

            missingId = "etMobile";
            EditText etMobile = rootView.findViewById(R.id.et_mobile);
            if (etMobile == null) {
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

            missingId = "tvErrorInfo";
            TextView tvErrorInfo = rootView.findViewById(R.id.tv_error_info);
            if (tvErrorInfo == null) {
                break missingId;
            }

            missingId = "tvLoginHeading";
            TextView tvLoginHeading = rootView.findViewById(R.id.tv_login_heading);
            if (tvLoginHeading == null) {
                break missingId;
            }

            missingId = "tvTermsConditions";
            TextView tvTermsConditions = rootView.findViewById(R.id.tv_terms_conditions);
            if (tvTermsConditions == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so a layout whose root is another view type throws
            // ClassCastException here.
            return new FragmentLoginSignupBinding((LinearLayout) rootView, btnSubmit, divider,
                    etMobile, tvCcInitial, tvEnterNumberEmail, tvErrorInfo, tvLoginHeading,
                    tvTermsConditions);
        }
        // Reports the field name, not the resource ID. For example, if tv_error_info is absent,
        // the message ends in tvErrorInfo.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
