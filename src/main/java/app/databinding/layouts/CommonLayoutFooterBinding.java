/*
 * Wraps a footer view and the child found under R.id.common_layout_footer. It offers only bind,
 * which throws a NullPointerException naming "commonLayoutFooter" when that id cannot be found.
 */
package app.databinding.layouts;

import android.view.View;

import co.alicia.rnbfj.R;

public final class CommonLayoutFooterBinding {
    public final View rootView;

    public final View commonLayoutFooter;

    public CommonLayoutFooterBinding(View rootView, View commonLayoutFooter) {
        this.rootView = rootView;
        this.commonLayoutFooter = commonLayoutFooter;
    }

    public View getRoot() {
        return rootView;
    }

    public static CommonLayoutFooterBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "commonLayoutFooter";
            // findViewById also matches the view it is called on, so when rootView itself carries
            // this id both fields hold the same view.
            View commonLayoutFooter = rootView.findViewById(R.id.common_layout_footer);
            if (commonLayoutFooter == null) {
                break missingId;
            }

            return new CommonLayoutFooterBinding(rootView, commonLayoutFooter);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
