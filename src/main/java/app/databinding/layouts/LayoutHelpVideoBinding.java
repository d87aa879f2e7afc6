/*
 * Wraps the help-video layout's root and its one text view, so LayoutBatchBinding can bind each of
 * its two copies of this include. inflate builds the layout and passes the root to bind, which
 * needs tv_help_text present and the root to be a LinearLayout.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.alicia.rnbfj.R;

/**
 * Binding for layout_help_video, the help-video button included twice in layout_batch.
 */
public final class LayoutHelpVideoBinding {
    public final LinearLayout rootView;

    public final TextView tvHelpText;

    public LayoutHelpVideoBinding(LinearLayout rootView, TextView tvHelpText) {
        this.rootView = rootView;
        this.tvHelpText = tvHelpText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutHelpVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutHelpVideoBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater; with attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.layout_help_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutHelpVideoBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "tvHelpText";
            TextView tvHelpText = rootView.findViewById(R.id.tv_help_text);
            if (tvHelpText == null) {
                break missingId;
            }

            return new LayoutHelpVideoBinding((LinearLayout) rootView, tvHelpText);
        }
        // Reached only when tv_help_text is absent, so the message always names tvHelpText.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
