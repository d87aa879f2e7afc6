/*
 * Gives typed access to the tooltip layout's message, its dismiss text and its content container.
 * inflate builds the layout and passes the root to bind. bind looks up got_it, msg and
 * tooltip_content in that order and builds the binding only if all three are found; otherwise it
 * throws NullPointerException naming the first missing one.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.alicia.rnbfj.R;

/**
 * Binding for tooltip_layout. tooltipContent is the root itself (it carries the
 * tooltip_content id), so it can be handed to a popup as its content view.
 */
public final class TooltipLayoutBinding {
    public final LinearLayout rootView;

    public final TextView gotIt;

    public final TextView msg;

    /**
     * findViewById also matches the view it is called on, so when the root carries tooltip_content
     * this field and rootView are the same object; it is still looked up and null-checked like the
     * others.
     */
    public final LinearLayout tooltipContent;

    public TooltipLayoutBinding(LinearLayout rootView, TextView gotIt, TextView msg,
            LinearLayout tooltipContent) {
        this.rootView = rootView;
        this.gotIt = gotIt;
        this.msg = msg;
        this.tooltipContent = tooltipContent;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TooltipLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TooltipLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater; with attachToParent true the parent must be non-null, or
        // parent.addView throws.
        View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TooltipLayoutBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "gotIt";
            TextView gotIt = rootView.findViewById(R.id.got_it);
            if (gotIt == null) {
                break missingId;
            }

            missingId = "msg";
            TextView msg = rootView.findViewById(R.id.msg);
            if (msg == null) {
                break missingId;
            }

            missingId = "tooltipContent";
            // Checked last, so a layout missing both msg and tooltip_content reports msg.
            LinearLayout tooltipContent = rootView.findViewById(R.id.tooltip_content);
            if (tooltipContent == null) {
                break missingId;
            }

            return new TooltipLayoutBinding((LinearLayout) rootView, gotIt, msg, tooltipContent);
        }
        // missingId is gotIt, msg or tooltipContent, whichever lookup failed first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
