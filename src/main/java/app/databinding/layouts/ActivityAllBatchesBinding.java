/*
 * Holds typed references to the views of the activity_all_batches layout, whose root is a
 * SwipeRefreshLayout containing an included batch layout and a toolbar. The inflate overloads
 * build the view tree and hand its root to bind. bind looks up each required view by id and either
 * builds the holder or throws, naming the first view it could not find.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alicia.rnbfj.R;

public final class ActivityAllBatchesBinding {
    public final SwipeRefreshLayout rootView;

    /**
     * Binding for the included layout, built by LayoutBatchBinding.bind from the view found under
     * R.id.layout_batch.
     */
    public final LayoutBatchBinding layoutBatch;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final Toolbar toolbarAllBatches;

    public ActivityAllBatchesBinding(SwipeRefreshLayout rootView,
            LayoutBatchBinding layoutBatch, SwipeRefreshLayout swipeRefreshLayout,
                                     Toolbar toolbarAllBatches) {
        this.rootView = rootView;
        this.layoutBatch = layoutBatch;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbarAllBatches = toolbarAllBatches;
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static ActivityAllBatchesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAllBatchesBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout parameters without adding
        // the view, and attaching is done separately below. Passing attachToParent true with a
        // null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_all_batches, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAllBatchesBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "layoutBatch";
            View layoutBatch = rootView.findViewById(R.id.layout_batch);
            if (layoutBatch == null) {
                break missingId;
            }
            // The nested binding is built before the other lookups. A view missing inside the
            // included layout therefore fails there, before swipeRefreshLayout or the toolbar is
            // checked.
            LayoutBatchBinding binding_layoutBatch = LayoutBatchBinding.bind(layoutBatch);

            missingId = "swipeRefreshLayout";
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            missingId = "toolbarAllBatches";
            Toolbar toolbarAllBatches = rootView.findViewById(R.id.toolbar_all_batches);
            if (toolbarAllBatches == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a SwipeRefreshLayout throws
            // ClassCastException here rather than the missing-view exception.
            return new ActivityAllBatchesBinding((SwipeRefreshLayout) rootView, binding_layoutBatch,
                    swipeRefreshLayout, toolbarAllBatches);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
