/*
 * Gives typed access to the fragment_batch_list layout: a SwipeRefreshLayout root, the binding of
 * an included batch layout and a SwipeRefreshLayout found by id. inflate creates the tree and
 * passes its root to bind. bind builds the nested binding before checking the remaining id and
 * throws a NullPointerException naming the first view it cannot find.
 */
package app.databinding.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.alicia.rnbfj.R;

public final class FragmentBatchListBinding {
    public final SwipeRefreshLayout rootView;

    public final LayoutBatchBinding layoutBatch;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public FragmentBatchListBinding(SwipeRefreshLayout rootView,
            LayoutBatchBinding layoutBatch,
            SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.layoutBatch = layoutBatch;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only supplies layout parameters unless attachToParent is true, and in that case
     * it must be non-null for addView.
     */
    public static FragmentBatchListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_batch_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBatchListBinding bind(View rootView) {
        // Each lookup records its view name first, so a missing view can be reported by name.
        String missingId;
        missingId: {
            missingId = "layoutBatch";
            View layoutBatch = rootView.findViewById(R.id.layout_batch);
            if (layoutBatch == null) {
                break missingId;
            }
            // The nested bind runs before swipeRefreshLayout is looked up, so a view missing in
            // the included layout fails inside LayoutBatchBinding first.
            LayoutBatchBinding binding_layoutBatch = LayoutBatchBinding.bind(layoutBatch);

            missingId = "swipeRefreshLayout";
            // The id is looked up over the whole tree, which includes rootView itself, so this may
            // be the root when it carries R.id.swipe_refresh_layout.
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // A root that is not a SwipeRefreshLayout throws ClassCastException here, after both
            // lookups have succeeded.
            return new FragmentBatchListBinding((SwipeRefreshLayout) rootView, binding_layoutBatch,
                    swipeRefreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
